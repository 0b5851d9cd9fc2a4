/*
 * Runs a monthly prize-wheel draw. Tapping the wheel shows a progress dialog. A pool thread then
 * reads the user's remaining draws from the lottery endpoint, requests the person page and posts
 * that response to the main thread. startErnie checks the response and the draw count, picks an
 * Award from a random number from 1 to 100, and spins the wheel to an angle inside that award's
 * range. When the spin ends, a pool thread mails any winning award with the account and stores the
 * current month. The awa field marks a draw in progress and blocks new draws until it is cleared.
 */
package cn.bellaro.cysh.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bellaro.cysh.R;
import cn.bellaro.cysh.bean.HttpRes;
import cn.bellaro.cysh.constant.Settings;
import cn.bellaro.cysh.net.MailService;
import cn.bellaro.cysh.utils.AppContext;
import cn.bellaro.cysh.utils.DefaultHandler;
import cn.bellaro.cysh.utils.HttpUtil;
import cn.bellaro.cysh.utils.SharedPreferencesUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 抽奖活动界面
 */
public class ActActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {

    protected String TAG = getClass().getSimpleName();
    private ImageView giant;
    private ImageView circle;
    private ImageView point;
    /**
     * Award of the draw in progress; it is set when a spin starts and cleared by onAnimationEnd or
     * by its mail task, and onClick ignores wheel taps while it is set.
     */
    private Award awa;
    /**
     * Keys are draw numbers from 1 to 100 returned by getRotateAward; key 0 is the fallback for
     * every number that is not listed.
     */
    Map<Integer, Award> awards = new HashMap<Integer, Award>();
    private DefaultHandler handler;
    private ProgressDialog pd = null;
    private MailService mMailService;
    private String erniemonth;
    private String currtmonth;
    /**
     * Written by the pool thread in onClick before the message that triggers startErnie is posted;
     * it keeps its previous value if that request or its parsing throws.
     */
    private int leftTimes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act);
        mMailService = MailService.getInstance();

        giant = findViewById(R.id.iv_act_giant);
        // Sizes are given for a 720x1280 reference screen and multiplied by the Settings factors;
        // for example, scaling_x 1.5 turns the 580 width into 870 px.
        FrameLayout.LayoutParams giant_param = new FrameLayout.LayoutParams((int) (580 * Settings.scaling_x), (int) (580 * Settings.scaling_y));
        giant_param.gravity = Gravity.CENTER;
        giant.setLayoutParams(giant_param);
        circle = findViewById(R.id.iv_act_circle);
        FrameLayout.LayoutParams cle_param = new FrameLayout.LayoutParams((int) (510 * Settings.scaling_x), (int) (510 * Settings.scaling_y));
        cle_param.gravity = Gravity.CENTER;
        circle.setLayoutParams(cle_param);
        point = findViewById(R.id.iv_act_point);
        FrameLayout.LayoutParams p_param = new FrameLayout.LayoutParams((int) (210 * Settings.scaling_x), (int) (210 * Settings.scaling_y));
        p_param.gravity = Gravity.CENTER;
        point.setLayoutParams(p_param);


        findViewById(R.id.iv_act_circle).setOnClickListener(this);
        findViewById(R.id.act_winners_tv).setOnClickListener(this);


        // Runs on the main thread; message 100 carries the person-page response to startErnie, and
        // every message is still passed to DefaultHandler afterwards.
        handler = new DefaultHandler(this) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        startErnie((HttpRes) msg.obj);
                        break;
                }
                super.handleMessage(msg);
            }
        };


        // sdeg and edeg bound the extra end angle added to a spin for each award; the no-prize
        // range from -29 to 30 crosses zero.
        Award none = new Award("null", -29, 30);
        Award prize_a = new Award("30元话费", 271, 330);
        Award prize_b = new Award("118元酒店代金券", 211, 270);
        Award prize_c = new Award("168元景点门票", 151, 210);
        Award prize_d = new Award("500元北京游", 91, 150);
        Award prize_e = new Award("1000元国外游代金券", 31, 90);

        // Of the numbers 1 to 100, prizes a, b and c each get two numbers and d and e get one
        // each, so 8 numbers win and the other 92 fall through to none.
        awards.put(0, none);
        awards.put(2, prize_a);
        awards.put(3, prize_a);

        awards.put(1, prize_b);
        awards.put(4, prize_b);

        awards.put(97, prize_c);
        awards.put(96, prize_c);

        awards.put(98, prize_d);

        awards.put(99, prize_e);

        pd = new ProgressDialog(this);
        pd.setTitle("loading");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据加载中,请稍后...");
        // Not cancelable, so the dialog stays up until startErnie dismisses it.
        pd.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_winners_tv) {
            Intent intent = new Intent(this, WinnerActivity.class);
            startActivity(intent);
        } else if (awa == null) {
            pd.show();

            AppContext.getInstance().pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Builds the JSON model by hand from the stored account.
                        String model = "{\"mobile\":\"" + SharedPreferencesUtil.getInstance().getPreString("account") + "\"}";
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("model", model);
                        HttpRes lotteryRes = HttpUtil.doGet(MainActivity.URL + "/user!lottery", params, CookieManager.getInstance().getCookie(MainActivity.URL));


                        Gson gson = new Gson();
                        Map<String, Map<String, Object>> me_res = gson.fromJson(lotteryRes.getContent(), new TypeToken<Map<String, Map<String, Object>>>() {
                        }.getType());
                        Map<String, Object> me_model = me_res.get("model");
                        // Gson maps JSON numbers in an untyped Map to Double, hence the cast
                        // before truncating to int; a missing model or field throws and is caught
                        // below.
                        double left = (Double) me_model.get("lefttimes");
                        leftTimes = (int) left;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Runs even if the lottery call failed; startErnie uses this response's status
                    // code to detect a network error or a missing login.
                    HttpRes res = HttpUtil.doGet(MainActivity.URL + "/person.html", null, CookieManager.getInstance().getCookie(MainActivity.URL), false);
                    Log.d(TAG, res.toString());
                    // Hands the response to the main thread, where startErnie updates views.
                    Message msg = handler.obtainMessage(100);
                    msg.obj = res;
                    msg.sendToTarget();
                }
            });

        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (awa != null) {
            // The no-prize Award is named "null"; awa is cleared at once here so the wheel can be
            // tapped again.
            if (awa.name.equals("null")) {
                Toast.makeText(this, "对不起,您没有中奖", Toast.LENGTH_SHORT).show();
                awa = null;
            } else {
                AppContext.getInstance().pool.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String user = SharedPreferencesUtil.getInstance().getPreString("account");
                            Message msg = handler.obtainDefaultMessage();
                            msg.obj = "正在上传中奖信息";
                            msg.sendToTarget();

                            // The subject and body carry the account and the prize name; awa is
                            // read on this thread before finally clears it.
                            mMailService.sendEmail(null, "畅游生活包月用户中奖信息", "用户账号:" + user + "\n" + "中奖信息:" + awa.name);
                            // The month is saved only after sendEmail returns without throwing.
                            SharedPreferencesUtil.getInstance().setPreString("erniemonth", currtmonth);
                            msg = handler.obtainDefaultMessage();
                            msg.obj = "恭喜您抽中的奖品" + awa.name + ",请等待工作人员进行审核";
                            msg.sendToTarget();
                            Log.d(TAG, "发送邮件成功");
                        } catch (Exception e) {
                            Log.d(TAG, "发送邮件失败,");
                            e.printStackTrace();
                            Message msg = handler.obtainDefaultMessage();
                            msg.obj = "网络连接异常,请稍后重试";
                            msg.sendToTarget();
                        } finally {
                            // Clears awa whether or not mailing succeeded, which re-enables wheel
                            // taps.
                            awa = null;
                        }
                    }
                });


            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    /**
     * Called on the main thread from the handler; it dismisses the dialog first so that every
     * outcome frees the screen.
     */
    private synchronized void startErnie(HttpRes res) {
        pd.dismiss();
        // A code of 0 is treated as a network failure, and a 302 redirect is taken to mean the
        // user is not logged in.
        if (res.getCode() == 0) {
            Toast.makeText(this, "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
        } else if (res.getCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
            Toast.makeText(this, "对不起,请先登录", Toast.LENGTH_SHORT).show();
        } else {

            String user = SharedPreferencesUtil.getInstance().getPreString("account");
            if (user == null) {
                Toast.makeText(this, "未获取到用户信息,请注销后重新登录", Toast.LENGTH_SHORT).show();
            } else if (leftTimes <= 0) {
                Toast.makeText(this, "当前剩余抽奖次数为0,请在包月后的下个月再来并确保升级到最新版本", Toast.LENGTH_SHORT).show();
            } else {
                awa = getRotateAward();
                Log.d(TAG, awa.toString());
                // 3 plus a value in [0,7) truncates to 3 to 9 full turns.
                int cycles = (int) (3 + Math.random() * 7);
                // For example, 5 cycles with prize_a and a random value of 0.5 give 1800 +
                // (int)(271 + 30) = 2101 degrees.
                int degree = cycles * 360 + (int) ((awa.sdeg + (Math.random() * (awa.edeg - awa.sdeg + 1))));
                Log.d(TAG, "旋转角度:" + degree);
                Animation anim = new RotateAnimation(0, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setInterpolator(new DecelerateInterpolator());
                // Duration is 3 ms per degree, so a 2101-degree spin lasts 6303 ms, and the
                // decelerating interpolator slows it to a stop.
                anim.setDuration(degree * 3);
                // Fill-after keeps the wheel at its end angle; each new spin starts again from 0.
                anim.setFillAfter(true);
                // The listener routes the end of the spin to onAnimationEnd, which handles the
                // result.
                anim.setAnimationListener(this);
                findViewById(R.id.iv_act_circle).startAnimation(anim);


            }
        }
    }

    private Award getRotateAward() {
        // ran is 1 to 100 inclusive; 100 and the numbers 5 to 95 are not keys, so they map to the
        // no-prize Award.
        int ran = (int) (Math.random() * 100) + 1;
        Log.d(TAG, "抽奖号:" + ran);
        Award awa;
        if (awards.containsKey(ran)) {
            awa = awards.get(ran);
            Log.d(TAG, "中奖了");
        } else {
            awa = awards.get(0);
            Log.d(TAG, "没中奖");
        }
        return awa;
    }
}
