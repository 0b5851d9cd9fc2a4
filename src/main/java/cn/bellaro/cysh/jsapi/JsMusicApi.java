/*
 * Exposes music functions to JavaScript: playback of a path or URL through one MediaPlayer, plus
 * chart queries, ring purchase and availability checks handed to MusicService, which later answers
 * by calling the named JavaScript callback. playMusic resets the player, sets the source, prepares
 * it synchronously and leaves starting to PreparedListener; when a track ends the player is
 * released and replaced, and the page is told through clearPlaying.
 */
package cn.bellaro.cysh.jsapi;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cn.bellaro.cysh.net.MusicService;

import com.cmsc.cmmusic.common.RingbackManagerInterface;

public class JsMusicApi {

	private static final String TAG = "JsMusicApi";
	private MusicService musicService = null ;
 
	private Context context = null;
	/**
	 * Created up front so stopMusic and the first playMusic have an instance; the completion
	 * listener later swaps in a new one.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer(); 
	
	public JsMusicApi(Context context, MusicService musicService){
		this.context = context;
		this.musicService = musicService ;
	}
	
	@JavascriptInterface
	public void playMusic(String path){
		Log.v(TAG, String.format("[playMusic]:%s", path));
		try{
        	// reset puts a used player back to idle, which setDataSource requires before a new
        	// track.
        	mediaPlayer.reset(); 
			mediaPlayer.setDataSource(path);
            //装载媒体资源  
			mediaPlayer.prepare();
            //装载完毕回调  
			mediaPlayer.setOnPreparedListener(new PreparedListener(0));
			//媒体文件播放完毕触发  
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  
			    @Override
			    public void onCompletion(MediaPlayer mp) {  
			        mp.release();
			        // The released player cannot be reused, so a fresh one takes its place for the
			        // next playMusic.
			        mediaPlayer = new MediaPlayer();
			        musicService.exeJs("clearPlaying");
			    }  
			}); 
		}catch(Exception e){
			e.printStackTrace();
			Log.e(TAG, String.format("[playMusic]:%s", e.getMessage()));
		}
	}

	@JavascriptInterface
	public void stopMusic(){
        if(mediaPlayer != null){
        	mediaPlayer.stop();
        }
	}
	@JavascriptInterface
	public void musicCharts(int page, String callback){
		musicService.queryMusicCharts(page, callback);
		Log.v(TAG, String.format("[musicCharts](%s, %s)", page, callback));
	}
	
	@JavascriptInterface
	public void chartMusics(final String chartCode, final int page, final String callback){
		musicService.queryChartMusic(chartCode, page, callback);
	}
	
	@JavascriptInterface
	public void buyRing(final String musicId, final String callback){
		musicService.buyRing(musicId, callback);
	}
	
	@JavascriptInterface
	public void setDefaultRing(final String musicId){
		RingbackManagerInterface.setDefaultCrbt(context, musicId);
	}
	
	@JavascriptInterface
	public void isMusicAvailable(final String callback){
		musicService.isMusicAvailable(callback);
	}
	
	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	private final class PreparedListener implements MediaPlayer.OnPreparedListener {  
        private int position;
        public PreparedListener(int position) {  
        	this.position = position;  
        }  

        @Override  
        public void onPrepared(MediaPlayer mp) {  
        	mediaPlayer.start();//开始播放  
        	if(position>0){  
        		mediaPlayer.seekTo(position);  
        	}  
        }}  
}
