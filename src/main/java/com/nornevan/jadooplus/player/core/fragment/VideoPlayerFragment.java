/*
 * Wraps an Android MediaPlayer that draws onto a SurfaceView and reports player progress to a
 * PlayerListener as numeric events. A play request stores the URL and waits until the fragment is
 * resumed. It then builds the player and starts asynchronous preparation together with a
 * one-minute load timer. onPrepared starts playback and arms a render timer and, for live tokens,
 * a session timer; their tasks call back through the package-visible listener and rendering
 * fields. Surface callbacks attach or detach the display, pause and resume keep a saved position
 * for non-live tokens, and stopPlayback releases the player and cancels all three timers.
 */
package com.nornevan.jadooplus.player.core.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.RemoteRequest;
import com.nornevan.jadooplus.player.core.PlayerState;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class VideoPlayerFragment extends Fragment implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {
	/**
	 * Shared by every caller of getInstance, so one fragment object and its player state outlive
	 * individual attach and detach cycles.
	 */
	private static VideoPlayerFragment inst = null;
	private SurfaceView 	surfaceView = null;
	/**
	 * Surface currently handed to the player. It is set in surfaceCreated and cleared in
	 * surfaceDestroyed, so play may pass null to setDisplay before a surface exists.
	 */
	private SurfaceHolder 	displayHolder;
	/**
	 * Holder of the view's surface, kept so onDestroyView can remove this fragment's surface
	 * callback.
	 */
	private SurfaceHolder 	holder;
	private ScreenStateReceiver 	screenReceiver;
	
	/**
	 * Set in onAttach. It is cast to NornevanTVActivity in onCreateView, onDestroyView and the timer
	 * tasks, so the host must be that activity.
	 */
	Context hostActivity = null;
	private MediaPlayer mediaPlayer = null;
	private boolean adPlaying = false;
	/**
	 * False until the first onResume after a view is created, and false again after onDestroyView
	 * or closePlayer. onResume uses it to tell a first resume, which replays a deferred load, from
	 * a later one, which restarts playback.
	 */
	private boolean active;
	/**
	 * True when the token is not a live type; only then does onPause keep the current position for
	 * onResume to seek back to.
	 */
	private boolean hasToken = false;
	/**
	 * Set by onPause and cleared by onResume. While it is set, initPlayer builds no player and
	 * onPrepared prepares without starting.
	 */
	private boolean suspended = false;
	/**
	 * Last accepted http or https URL. initPlayer strips any &type= suffix from it, so a replayed
	 * load uses the stripped form.
	 */
	private String url = null;
	private String referer = null;
	private int savedPosition = 0;
	private int bufferPercent = 0;
	
	/**
	 * Set when play is called before the fragment is resumed; onResume or attachHolder then
	 * replays play with the stored URL.
	 */
	private boolean pendingLoad = false;
	private String token = "";
	
	private boolean stopped = false;
	
	private Timer loadTimer = null;
	private Timer sessionTimer = null;
	private Timer renderTimer = null;
	
	private Handler handler = null;
	
	/**
	 * Package-visible so the timer runnables can report through it; every event send checks it for
	 * null first.
	 */
	PlayerListener listener = null;
	
	/**
	 * Moves to INIT when a player is built, to PLAYING on prepare, to PAUSE on pause, and to
	 * DESTROYED on stop or when no network is available.
	 */
	private PlayerState state = PlayerState.DESTROYED;
	
	/**
	 * Set by rendering-start info code 3 and cleared by stopPlayback. RenderCheckRunnable reports
	 * an error if it is still false a minute after prepare.
	 */
	boolean rendering = false;
	
	/**
	 * Return the singleton instance of this class.
	 */
	public static Fragment getInstance() {
		if (inst == null) {				
			inst = new VideoPlayerFragment();				
		}
		
		return inst;
	}

	/**
	 * Maps a MediaPlayer error pair to a user message and sends one report for the error type. The
	 * what code picks a base code, defaulting to 0x286, and the extra code appends two digits,
	 * defaulting to 19. For example, what -110 with extra 1 gives the timeout sentence with code
	 * 0x28316, preceded by two blank lines.
	 */
	private String buildErrorMessage(int what, int extra) {
		String message = "";
		String basicMessage = "";
		String finalCode = "";

		switch (what) {
		case -1004:
			basicMessage = "Unable to play requested content.";
			finalCode = "0x280";
			RemoteRequest.sendReport("0x281", "Player", "");
			break;
		case 200:
			basicMessage = "Unable to play requested content.";
			finalCode = "0x281";
			RemoteRequest.sendReport(finalCode, "Player", "");
			break;
		case 100:
			basicMessage = "Unable to play requested content.";
			finalCode = "0x282";
			RemoteRequest.sendReport(finalCode, "Player", "");
			break;
		case -110:
			basicMessage = "Timeout: Could not play the content.";
			finalCode = "0x283";
			RemoteRequest.sendReport(finalCode, "Player", "");
			break;
		case 1:
			basicMessage = "Unable to play requested content.";
			finalCode = "0x284";
			RemoteRequest.sendReport(finalCode, "Player", "");
			break;
		case -1010:
			basicMessage = "Unable to play requested content.";
			finalCode = "0x285";
			RemoteRequest.sendReport(finalCode, "Player", "");
			break;
		case -1007:
			basicMessage = "Unable to play requested content.";
			finalCode = "0x287";
			RemoteRequest.sendReport(finalCode, "Player", "");
			break;

		default:
			basicMessage = "Unable to play requested content.";
			finalCode = "0x286";
			RemoteRequest.sendReport(finalCode, "Player", "");

			break;
		}

		switch (extra) {
		case 1:
			message = basicMessage + " Error : " + finalCode + "16"; 
			break;
		case 801:
			message = basicMessage + " Error : " + finalCode + "15"; 
			break;
		case 3:
			message = basicMessage + " Error : " + finalCode + "17"; 
			break;
		case 802:
			message = basicMessage + " Error : " + finalCode + "14"; 
			break;
		case 701:
			message = basicMessage + " Error : " + finalCode + "13"; 
			break;
		case 702:
			message = basicMessage + " Error : " + finalCode + "12"; 
			break;
		case 800:
			message = basicMessage + " Error : " + finalCode + "11"; 
			break;
		case 700:
			message = basicMessage + " Error : " + finalCode + "18"; 
			break;		
		default:
			message = basicMessage + " Error : " + finalCode + "19"; 
			break;
		}

		String colon = "\n\n";
		message = colon + message;
		return message;
	}

	/**
	 * Attach the surface to Android Media Player Holder.
	 */
	private void attachHolder(SurfaceHolder holder) {
		this.displayHolder = holder;
		// Builds and prepares the player if none exists yet. With no URL set, the build fails
		// inside initPlayer's try block and leaves no player.
		initPlayer();
		
		// A play() request deferred before the fragment resumed is replayed now that a surface
		// exists. Still unresumed, play() defers it again for onResume.
		if (pendingLoad) {
			pendingLoad = false;
			play(url);
		}
	}
	
	private void setState(PlayerState state) {
		this.state = state;
	}

	/**
	 * Initialize the player.
	 */
	private synchronized void initPlayer() {
		// Does nothing while a player already exists or while suspended, so repeated calls from
		// play and surface creation build at most one player.
		if (mediaPlayer == null) {
			if (!suspended) {
				try {
					
					mediaPlayer = new MediaPlayer();
					setState(PlayerState.INIT);
					
					mediaPlayer.setOnPreparedListener(this);

					// Setup listener so onError() is called...
					mediaPlayer.setOnErrorListener(this);

					String type = "";
					// Everything from &type= onward is cut from the URL, so a?id=1&type=ec becomes
					// a?id=1. For type ec with a non-empty referer, the player also gets a Referer
					// header.
					if (url.contains("&type=")) {

						// Read the type parameter.
						type = DeviceUtils.extractTypeParam(url);

						if (type.equalsIgnoreCase("ec") && (referer != null && !referer.isEmpty())) {
														
							// Strip off type parameter when provided.
							url = url.substring(0, url.indexOf("&type="));

							Map<String, String> headers = new HashMap<String, String>();
							headers.put("Referer", referer);
							
							
							// Before Ice Cream Sandwich, the header overload is looked up and
							// called through reflection; from that release on it is called
							// directly.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
								mediaPlayer.setDataSource(hostActivity.getApplicationContext(), Uri.parse(url), headers);							
							}
							else {
								Method m = mediaPlayer.getClass().getMethod("setDataSource", new Class[] { Context.class,  Uri.class, Map.class});
						        m.invoke(mediaPlayer, hostActivity.getApplicationContext(), Uri.parse(url), headers);
							}

						} else {

							// Strip off type parameter when provided.
							url = url.substring(0, url.indexOf("&type="));
							mediaPlayer.setDataSource(hostActivity.getApplicationContext(), Uri.parse(url));
						}
					} else
						mediaPlayer.setDataSource(hostActivity.getApplicationContext(), Uri.parse(url));

					// Asynchronous: onPrepared starts playback, and LoadTimeoutTask reports a
					// prepare that never finishes. Exceptions above are only printed and send no
					// event; the unprepared player is released, so the next call builds a new one.
					mediaPlayer.prepareAsync();

				} catch (Exception e) {
					e.printStackTrace();
					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
				}
			}
		}
	}
	
	/**
	 * Any exception, including one from a null player, is printed and swallowed.
	 */
	public void seekTo(int progres) {
		try {
			mediaPlayer.seekTo(progres);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	
	public void setListener(Object listener) {
		// Casts the argument, so an object that is not a PlayerListener throws ClassCastException
		// here.
		this.listener = (PlayerListener) listener;
	}
	
	
	public void setToken(String token) {
		this.token = token;
		if (DeviceUtils.isLiveType(this.token))
			this.hasToken = false;
		else
			this.hasToken = true;
	}
	
	public void seekForward(int millis) {
		if (mediaPlayer != null)
			mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + millis);
	}

	public void setReferer(String ref) {
		referer = ref;
	}

	public boolean isPlaybackActive() {

		// True for every state except DESTROYED and INIT, so a player still preparing counts as
		// inactive.
		if (state != PlayerState.DESTROYED && state != PlayerState.INIT) {
			return true;
		}

		return false;
	}
	
	public int getDuration() {
		
		// With no player, or outside PLAYING and PAUSE, returns 0 instead of asking the player.
		if (mediaPlayer != null && (state == PlayerState.PLAYING || state == PlayerState.PAUSE))
			return mediaPlayer.getDuration();
		return 0;
	}

	public void seekBackward(int millis) {
		// Relative seeks are passed on without clamping, so at 5000 ms seekBackward(8000) asks the
		// player for -3000.
		if (mediaPlayer != null)
			mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - millis);
	}

	public void play(String url) {

		// Only non-empty http or https URLs are accepted; anything else, null included, only sends
		// the malformed-URL event.
		if (url != null && !url.equalsIgnoreCase("") && (url.startsWith("http://") || (url.startsWith("https://")))) {
			
			this.url = url;
		
			// Fragment needs to exist before we go on...	
			if (!super.isResumed()) {
				pendingLoad = true;
				return;
			}

			// Static network flag. When it is false, no player is built and the state drops to
			// DESTROYED.
			if (NetworkReceiver.networkAvailable) {					
				if (surfaceView != null) {
					surfaceView.setVisibility(View.VISIBLE);
				}
				
				// If surface was created before onCreateView()...
				initPlayer();

				// initPlayer may leave no player when suspended or after a setup failure, hence
				// the null check.
				if (mediaPlayer != null) {
					mediaPlayer.setDisplay(displayHolder);
				}

				if (listener != null) {
					listener.onPlayerEvent(159, "Loading");
				}
				
				// Start a timeout task to fail after a period of time....
				loadTimer = new Timer();
				// Cancelled in onPrepared and stopPlayback; if neither runs within 60000 ms,
				// LoadTimeoutTask reports the timeout.
				loadTimer.schedule(new LoadTimeoutTask(this), 60000L); // 1 minute
			}
			else {
				
				if (listener != null) {
					listener.onPlayerEvent(90, hostActivity.getResources().getText(R.string.connection_failed_message));
				}
				setState(PlayerState.DESTROYED);
			}
		}
		else if (listener != null) {
			listener.onPlayerEvent(90, "Unable to connect to server. Due to MalformedURLException.");
		}
	}

	public int getCurrentPosition() {
		
		int pos;
		pos = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
		return pos;
	}

	public void pausePlayback() {
		if (mediaPlayer != null)
			mediaPlayer.pause();
		
		if (listener != null) {
			listener.onPlayerEvent(107);
		}
		
		// Recorded as PAUSE even with no player; onInfo later reads it to choose between events
		// 156 and 157.
		setState(PlayerState.PAUSE);
	}

	/**
	 * Unlike pausePlayback, leaves the state unchanged; onPrepared and onResume set PLAYING
	 * themselves.
	 */
	public void startPlayback() {
		if (mediaPlayer != null)
			mediaPlayer.start();
		if (listener != null) {
			listener.onPlayerEvent(157);
		}
	}

	public boolean isSeekable() {
		boolean seekable = true;
		return seekable;
	}

	public void stopPlayback() {
		
		if (listener != null) {
			listener.onPlayerEvent(93);
		}

		stopped = false;
		rendering = false;
		savedPosition = 0;
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("VideoPlayerFragment", "Player Stopped");
		}
		
		if (loadTimer != null) {
			loadTimer.cancel();
			loadTimer = null;
		}

		// Listeners are removed before stop, reset and release, so the released player no longer
		// refers back to this fragment's handlers.
		if (mediaPlayer != null) {
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.setOnBufferingUpdateListener(null);
			mediaPlayer.setOnSeekCompleteListener(null);
			mediaPlayer.setOnInfoListener(null);
			mediaPlayer.setOnPreparedListener(null);

			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		
		setState(PlayerState.DESTROYED);
		
		if (surfaceView != null) {
			surfaceView.setVisibility(View.GONE);
		}

		if (sessionTimer != null) {
			sessionTimer.cancel();
			sessionTimer = null;
		}
		
		if (renderTimer != null) {
			renderTimer.cancel();
			renderTimer = null;
		}
	}

	public void closePlayer() {
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("VideoPlayerFragment", "Player Closing");
		}
		// Beyond stopPlayback, clears the ad and active flags, so the next onResume takes the
		// first-resume path.
		stopPlayback();

		// Reset flags etc...
		adPlaying = false;
		active = false;
	}

	@Override
	public void onAttach(Activity activity) {
		hostActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		bufferPercent = percent;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			listener.onPlayerEvent(96);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.videoplayer, container, false);		
		
		// A new view clears suspension so that initPlayer can build a player again.
		suspended = false;

		// SurfaceView for video playback.
		surfaceView = (SurfaceView) view.findViewById(R.id.videoSurfaceView);

		((NornevanTVActivity) hostActivity).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// surfaceCreated, surfaceChanged and surfaceDestroyed arrive through this callback, which
		// is how the player gets its display.
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		
		IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
		
		// Registered on the host activity for screen on and off. onDestroyView unregisters it, and
		// onResume reads its started flag.
		screenReceiver = new ScreenStateReceiver(this);
		hostActivity.registerReceiver(screenReceiver, screenStateFilter);
		
		if (listener != null) {
			listener.onPlayerEvent(91);
		}

		return view;
	}

	@Override
	public void onDestroyView() {
		// Remove the callback before destroying the view.
		if (holder != null) {
			holder.removeCallback(this);
		}
		
		if (screenReceiver != null) {
			hostActivity.unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
		
		((NornevanTVActivity) hostActivity).getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onDestroyView();
		// Cleared so the next onResume after a new view runs the first-resume path.
		active = false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {

		String message;

		// During an ad, an error stops the player without an error event; otherwise the listener
		// gets the built message.
		if (adPlaying) {
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("VideoPlayerFragment", "Error in Playing Ad");
			}
			
			// Skip the ad on error.
			stopPlayback();
			adPlaying = false;

		} else {
			message = buildErrorMessage(what, extra);
			
			if (listener != null) {
				listener.onPlayerEvent(90, message);
			}
		}

		// Returning true marks the error handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		Log.w("VideoPlayerFragment", "What " + what + " Extra " + extra);
		// The Android info codes handled are 701 and 702 for buffering start and end, 700 for
		// video lagging, and 3 for the first video frame rendered.
		switch (what) {
		case 701:
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("VideoPlayerFragment", "Buffering");
			}
			
			if (listener != null) {
				listener.onPlayerEvent(155, (String) getResources().getText(R.string.buffering_playback));
			}
			break;

		case 702:
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("VideoPlayerFragment", "Playing");
			}
			
			// After buffering ends, event 157 is sent when playing and 156 when paused.
			if (state != PlayerState.PAUSE) {
				if (listener != null) {
					listener.onPlayerEvent(157);
				}
			}
			else {
				if (listener != null) {
					listener.onPlayerEvent(156);
				}
			}
			break;

		case 700:
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("VideoPlayerFragment", "Media Player Lagging");
			}
			break;

		case 3:
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("VideoPlayerFragment", "Media Player Rendering Start");
			}
			
			// Setting this keeps the pending RenderCheckTask from reporting an error.
			rendering = true;
			
			if (listener != null) {
				listener.onPlayerEvent(120);
			}
			
			if (listener != null) {
				listener.onPlayerEvent(157);
			}
			
			break;
		default:
			break;
		}

		return false;
	}

	@Override
	public void onPause() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("VideoPlayerFragment", "Player Paused");
		}

		try {
			// Guarded so a second onPause without an onResume between them does not overwrite the
			// saved position.
			if (!suspended) {
				suspended = true;

				if (mediaPlayer != null) {
					if (hasToken) {
						// Only non-live tokens keep a position: if paused at 90000 ms, onResume
						// seeks back to 90000.
						savedPosition = mediaPlayer.getCurrentPosition();
					} else {
						savedPosition = 0;
					}
					if (mediaPlayer.isPlaying()) {
						pausePlayback();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			if (listener != null) {
				listener.onPlayerEvent(90, (String) getResources().getText(R.string.play_error));
			}
			setState(PlayerState.DESTROYED);
		}
		super.onPause();
		
		if (listener != null) {
			// Event 148 is sent on every pause, after the superclass call, even when saving the
			// position failed.
			listener.onPlayerEvent(148);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		Log.w("VideoPlayerFragment", "Player Prepared");
		
		// Preparation has finished, so the load timeout must not fire.
		if (loadTimer != null) {
			loadTimer.cancel();
			loadTimer = null;
		}

		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("VideoPlayerFragment", "Player is ready to start");
		}

		setState(PlayerState.PLAYING);
		mediaPlayer = mp;

		// If the fragment was paused during preparation, playback waits for onResume to start it.
		if (!suspended) {
			startPlayback();
		}

		// These listeners are set only now; before preparation, only the prepared and error
		// listeners are registered.
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnInfoListener(this);
		mediaPlayer.setOnSeekCompleteListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);

		// Only live-type tokens get the four-hour session limit; the null check keeps a second
		// prepare from scheduling a second timer.
		if (DeviceUtils.isLiveType(token)) {
			if (sessionTimer == null) {
				sessionTimer = new Timer();
				sessionTimer.schedule(new SessionTimeoutTask(this), 14400000); // Timeout after 4 hours
			}
		}
		
		
		// Armed once per stopPlayback cycle. If no rendering-start info arrives within 60000 ms,
		// the listener gets the render error.
		if (renderTimer == null) {
			renderTimer = new Timer();
			renderTimer.schedule(new RenderCheckTask(this), 60000); // Timeout after 1 minute						
		}

		if (listener != null) {
			listener.onPlayerEvent(158);
		}
	}

	@Override
	public void onResume() {
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("VideoPlayerFragment", "Player resumed");
		}

		// On the first resume after a view was created, only a load deferred by play is replayed
		// and no resume event is sent.
		if (!active) {
			active = true;

			// Pending Load Pattern...
			if (pendingLoad) {
				pendingLoad = false;
				play(url);
			}
		} else {
			if (listener != null) {
				listener.onPlayerEvent(149);
			}

			try {
				// Nothing to restart once playback has been stopped.
				if (!stopped) {
					// When the receiver's started flag is false, playback restarts directly.
					// Otherwise a suspended player seeks back to any saved position and restarts.
					if (!screenReceiver.started) {
						screenReceiver.started = true;
						startPlayback();
					} else if (suspended && mediaPlayer != null) {
						if (hasToken && savedPosition != 0) {
							mediaPlayer.seekTo(savedPosition);
						}

						startPlayback();
						setState(PlayerState.PLAYING);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				if (listener != null) {
					listener.onPlayerEvent(90, (String) getResources().getText(R.string.play_error));
				}
			}
		}

		// Cleared last, so the branches above can still see whether onPause suspended the player.
		suspended = false;
		super.onResume();
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("VideoPlayerFragment", "Seek Complete");
		}
		mediaPlayer = mp;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (handler == null) {
			handler = new Handler();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
		// Moves the player onto the changed surface; without a player the change is ignored.
		if (mediaPlayer != null)
			mediaPlayer.setDisplay(surfaceholder);
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		
		this.displayHolder = surfaceholder;
		// attachHolder stores the holder again, builds the player if needed and replays a deferred
		// play.
		attachHolder(surfaceholder);
		
		if (listener != null) {
			listener.onPlayerEvent(91);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// The player is detached before the holder is dropped, so it no longer holds the destroyed
		// surface.
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(null);
		}
		displayHolder = null;
	}
}
