/*
 * Runs music SDK queries on AppContext's thread pool and reports results to the page as JavaScript
 * calls. Each query copies the SDK response code, message and, where present, data into a JsRes,
 * serialises it with Gson and passes the text to exeJs, which builds a cb.<callback>(...)
 * expression and posts it as message 100 to the DefaultHandler given at construction. Chart
 * queries fetch pages of 20 entries.
 */
package cn.bellaro.cysh.net;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import cn.bellaro.cysh.bean.JsRes;
import cn.bellaro.cysh.utils.AppContext;
import cn.bellaro.cysh.utils.DefaultHandler;
import cn.bellaro.cysh.utils.StringUtils;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.MusicQueryInterface;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.data.ChartInfo;
import com.cmsc.cmmusic.common.data.ChartListRsp;
import com.cmsc.cmmusic.common.data.MusicInfo;
import com.cmsc.cmmusic.common.data.MusicListRsp;
import com.cmsc.cmmusic.common.data.Result;
import com.google.gson.Gson;

import java.util.List;

public class MusicService {
	
	private final static String TAG = "MusicService";
	
	private DefaultHandler handler = null;
	private Context context = null;
	
	public MusicService(Context context, DefaultHandler handler){
		this.context = context;
		this.handler = handler;
		
	}
	
	/**
	 * Each argument is itself JSON-encoded as a string and the results are joined with commas, so
	 * JsRes JSON reaches JavaScript as a quoted string: exeJs("done", "{\"a\":1}") yields
	 * cb.done("{\"a\":1}"), and with no arguments cb.done().
	 */
	public void exeJs(String callback, String... args){
		// 100 为执行 JS 回调的消息
		final Message msg = handler.obtainMessage(100);
		if(args.length > 0){ 
			Gson gson = new Gson();
			String[] jsonArgs = new String[args.length];
			for(int i=0; i<args.length; i++){
				jsonArgs[i] = gson.toJson(args[i]);
			}
			String args_str = StringUtils.join(jsonArgs, ',');
			msg.obj = String.format("cb.%s(%s)", callback, args_str);
		}else{
			msg.obj = String.format("cb.%s()", callback);
		}
		// sendToTarget queues the message on the handler's thread, which lets pool threads call
		// exeJs.
		msg.sendToTarget();
	}
	
	public void isMusicAvailable(String callback){
		// The availability flag is turned into text first, so the callback receives it as a quoted
		// string rather than a boolean.
		exeJs(callback, String.valueOf(AppContext.getInstance().isMusicAvailable()));
	}
	
	/**
	 *查询客户端提供的榜单信息列表
	 */
	public void queryMusicCharts(final int page, final String callback){
		AppContext.getInstance().pool.execute(new Runnable() {
			@Override
			public void run() {
				Gson gson = new Gson();
				// Page 0 is mapped to 1; every other value, negatives included, passes through
				// unchanged.
				int topage = page==0?1:page;
				ChartListRsp res = MusicQueryInterface.getChartInfo(context, topage, 20);
				// The 000000 check only decides whether entries are logged; the JsRes is built and
				// sent for any code.
				if(res.getResCode().equals("000000")) {
					if(res.getChartInfos()!=null){
						List<ChartInfo> list = res.getChartInfos();
						for(ChartInfo info : list) {
							Log.d(TAG, info.toString());
						}
					}
				}
				JsRes<List<ChartInfo>> jsRes = new JsRes<List<ChartInfo>>();
				jsRes.setCode(res.getResCode());
				jsRes.setMsg(res.getResMsg());
				jsRes.setData(res.getChartInfos());
				
				String json_list = gson.toJson(jsRes);
				Log.v(TAG, json_list);
				exeJs(callback, json_list);
			}
		});
	}
	
	/**
	 * 根据榜单查询榜单音乐
	 */
	public void queryChartMusic(final String chartCode, final int page, final String callback){
		AppContext.getInstance().pool.execute(new Runnable() {
			
			@Override
			public void run() {
				Gson gson = new Gson();
				int topage = page==0?1:page;
				Log.v(TAG, String.format("[queryChartMusic](chartCode:%s, page:%s, callback:%s)", chartCode, page, callback));
				MusicListRsp res = MusicQueryInterface.getMusicsByChartId(context, chartCode, topage, 20);
				JsRes<List<MusicInfo>> jsRes = new JsRes<List<MusicInfo>>();
				jsRes.setCode(res.getResCode());
				jsRes.setMsg(res.getResMsg());
				jsRes.setData(res.getMusics());
				if(res.getResCode().equals("000000")) {
					if(res.getMusics()!=null){
						List<MusicInfo> list = res.getMusics();
						for(MusicInfo info : list) {
							Log.d(TAG, info.toString());
						}
					}
				}
				
				String json_list = gson.toJson(jsRes);
				Log.v(TAG, json_list);
				exeJs(callback, json_list);
			}
		});
	}
	
	public void buyRing(final String musicId,final  String callback){
		AppContext.getInstance().pool.execute(new Runnable() {
			@Override
			public void run() {
				RingbackManagerInterface.buyRingbackByNet(context, musicId, false, new CMMusicCallback<Result>() {
					
					@Override
					public void operationResult(Result res) {
						// With a null result no callback is sent, so the page gets no reply.
						if(res!=null){
							Gson gson = new Gson();
							// Purchase replies carry only code and message, with no data.
							JsRes<?> jsRes = new JsRes<Object>();
							jsRes.setCode(res.getResCode());
							jsRes.setMsg(res.getResMsg());
							String json_list = gson.toJson(jsRes);
							Log.v(TAG, json_list);
							exeJs(callback, json_list);
						}
					}
				});
			}
		});
	}
	
	public void setDefaultRing(final String musicId, final String callback){
		AppContext.getInstance().pool.execute(new Runnable() {
			@Override
			public void run() {
				
			}
		});
	}
}
