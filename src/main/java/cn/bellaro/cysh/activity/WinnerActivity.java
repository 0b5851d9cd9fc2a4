/*
 * Shows the winners list. onCreate wires the back button to finish and queues a GET of the winners
 * URL on the shared AppContext pool. The result is handed to showWinners on the UI thread.
 * showWinners either toasts a retry message or turns each winner map into one "mobile award" line
 * of a simple list.
 */
package cn.bellaro.cysh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.bellaro.cysh.R;
import cn.bellaro.cysh.bean.HttpRes;
import cn.bellaro.cysh.utils.AppContext;
import cn.bellaro.cysh.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 中奖名单界面
 */
public class WinnerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winner);
        findViewById(R.id.winners_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        AppContext.getInstance().pool.execute(new Runnable() {
            @Override
            public void run() {
                // The call passes null params and a null cookie, so the URL is sent as written and
                // redirects are followed. The call blocks, which is why it runs on the pool.
                final HttpRes res = HttpUtil.doGet(MainActivity.URL + "/user!winners", null, null);
                // The list and the toast may only be touched on the UI thread, so the result is
                // handed back through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showWinners(res);
                    }
                });
            }
        });
    }

    private void showWinners(HttpRes res) {
        // Code 0 is HttpUtil's mark for no response at all. Any real status, including error
        // statuses, goes on to parsing.
        if (res.getCode() == 0) {
            Toast.makeText(this, "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, List<Map<String, String>>> winners = new Gson().fromJson(res.getContent(),
                new TypeToken<Map<String, List<Map<String, String>>>>() {
                }.getType());
        List<String> lines = new ArrayList<String>();
        // The body must hold a "model" list of maps. For example,
        // {"mobile":"13800000002","award":"30元话费"} becomes the line "13800000002 30元话费".
        for (Map<String, String> winner : winners.get("model")) {
            lines.add(winner.get("mobile") + " " + winner.get("award"));
        }
        ListView list = findViewById(R.id.winners_list_lv);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
    }
}
