package com.nornevan.jadooplus.player;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cast.CastManager;
import com.nornevan.jadooplus.config.PageConfig;
import com.nornevan.jadooplus.database2.MovieTimeDatabase;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.dialog2.RemoteRequest;
import com.nornevan.jadooplus.listeners.EventListener;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.CollectionItem;
import com.nornevan.jadooplus.tier.model.DetailedItem;
import com.nornevan.jadooplus.tier.model.MediaEntry;
import com.nornevan.jadooplus.player.UIController.PlayerUiController;
import com.nornevan.jadooplus.player.channels.ChannelCache;
import com.nornevan.jadooplus.player.channels.ChannelListener;
import com.nornevan.jadooplus.player.channels.ChannelLoader;
import com.nornevan.jadooplus.player.channels.MovieTimeEntry;
import com.nornevan.jadooplus.player.core.BasePlayer;
import com.nornevan.jadooplus.player.core.IjkCorePlayer.IjkFragmentPlayer;
import com.nornevan.jadooplus.player.core.dailymotion.DailyMotionPlayerImpl;
import com.nornevan.jadooplus.player.core.exoplayer.ExoCorePlayer;
import com.nornevan.jadooplus.player.core.external.ExternalPlayer;
import com.nornevan.jadooplus.player.core.fragment.FragmentPlayer;
import com.nornevan.jadooplus.player.core.youtube.YoutubeCorePlayer;
import com.nornevan.jadooplus.player.events.PlayerEventHandler;
import com.nornevan.jadooplus.player.events.PlayerEventSink;
import com.nornevan.jadooplus.player.loader.LinkControllersManager;
import com.nornevan.jadooplus.player.loader.ManagerCallback;
import com.nornevan.jadooplus.player.playlist.dag.DagHttp;
import com.nornevan.jadooplus.player.track.FlaggedTrack;
import com.nornevan.jadooplus.player.track.TrackInfo;
import com.nornevan.jadooplus.storage.FavoritesManager;
import com.nornevan.jadooplus.b.search.ControlFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Ties together item selection, player-type fallback, link resolution, the channel list and resume
 * saving for one item at a time. corePlayer, playerUi and linkResolver are reused across items;
 * closePlayer and destroy release them.
 */
public class PlayerController implements EventListener, PlayerEventSink, PlayerEventHandler, ManagerCallback {

	PlayerEventListener	listener	 = null;
	Context				context;

	BasePlayer corePlayer			  = null;
	private BaseItem	  currentItem = null;
	private String categoryId;
	private String itemCategory;
	private List			  channelList;
	private int				  channelIndex;
	private LinkControllersManager linkResolver = null;
	PlayerUiController playerUi = null;
	private int				   resumePosition = 0;
	AppDialog popupDialog = null;

	HashMap channelsByCategory  = null;
	private ArrayList   categories = null;
	
	//Current and previously loaded player types.
	private PlayerType playerType = null;
	private PlayerType previousPlayerType = null;
	
	//Playable item resolved for the current item.
	private TrackInfo playableItem = null;
	
	private String itemType = null;
	private String page 	= null;
	
	private boolean hasNextItem 	  = false;
	private boolean autoAdvance		  = false;
	private boolean playRequested	  = false;
	private boolean noResume	      = false;
	private boolean loading 		  = false;
	private boolean resumePending 	  = false;

	private int			  resumeId	   = -1;
	private MovieTimeEntry resumeRecord = null;
	private MovieTimeDatabase	resumeStore  = null;

	//Bit flags: 1 and 2 come from the init arguments, 4 marks an enabled channel list.
	private int   playbackFlags	= 0;
	private boolean minimized		= false;

	private boolean useChannelList	    = true;
	
	//Player selector handler.
	private PlayerTypeSelector playerSelector = null;
	
	//Listener to populate channel list.
	private ChannelListener channelLoadListener = new PlayerSourceListener(this);
	
	//Initializes resume store implementation.
	public PlayerController() {
		// resumeStore is built from PlaybackState.activity at construction, so that field must
		// already hold the activity. destroy() nulls the store and nothing rebuilds it.
		resumeStore = new MovieTimeDatabase(PlaybackState.activity);
	}

	/**
	 * Pushes the current channel list to the player UI
	 * when the channel list is enabled.
	 */
	private void pushChannelList() {
		if ((playbackFlags & 4) > 0 && playerUi != null) {
			playerUi.updateChannels((ArrayList) channelList);
		}
	}

	/**
	 * UI Event handler for Minimize event.
	 */
	private void onMinimized() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Player minimized.");
		}
		
		if(corePlayer != null) {
			corePlayer.initialize();
		}
		
		// minimized controls the loading indicator, immersive mode and showControls.
		minimized = true;
	}

	/**
	 * UI Event handler for Maximize event.
	 */
	private void onMaximized() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Player Maximized.");
		}
		
		if(corePlayer != null) {
			corePlayer.prepare();
		}
		
		minimized = false;
	}

	/**
	 * The following method handles toggling favorite
	 * of the item. If an item is already in favorite, it
	 * gets removed. Else it gets added as favorite, for the respective
	 * page through, where the player is loaded.
	 */
	private void toggleFavorite() {
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Item Favorited. Name : " + currentItem.getLink() + ".");
		}
		
		//Load item to favorites for a page other than favorite.
		if (!page.equalsIgnoreCase("Favorites")) {
			if (FavoritesManager.isFavorite(currentItem.getTitle(), currentItem.getCategory(), currentItem.getLink(), page)) {
				removeFavorite(currentItem);
			} else {
				addFavorite(currentItem);
			}
			
			//Notify listener of the favorite change.
			if (listener != null) {
				// 185 is the same code as the favorite command received in handleEvent.
				listener.dispatchEvent(185, currentItem.getTitle(), itemType, currentItem.getLink(), page);
			}
			
		//Load item to favorites for page favorites.
		} else {
			if (FavoritesManager.isFavorite(currentItem.getTitle(), currentItem.getCategory(), currentItem.getLink(), currentItem.getDateText())) {
				removeFavorite(currentItem);
			} else {
				addFavorite(currentItem);
			}

			//Notify listener of the favorite change.
			if (listener != null) {
				listener.dispatchEvent(185, currentItem.getTitle(), itemType, currentItem.getLink(), currentItem.getDateText());
			}
		}
	}

	private void hideControls() {
		if (playerUi != null) {
			playerUi.hideLoading();
		} 
	}

	private void showControls() {
		if (!minimized && playerUi != null) {
			playerUi.showUi();
		} 
	}

	/**
	 * Hides the custom UI player view when custom UI is supported.
	 */
	private void resetUi() {
		if (isCustomUiSupported() && playerUi != null) {
			playerUi.hidePlayer();
		}
	}

	/**
	 * Dismisses the dialog on negative button click and
	 * closes player.
	 */
	final void onNegativeButtonClicked() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Non-Blocking negative button clicked.");
		}
		
		// This handler is installed on popupDialog's negative button in onEvent, after the
		// dialog is shown.
		popupDialog.dismiss();
		
		if (loading) {
			// The position is read before closePlayer destroys corePlayer.
			resumePosition = corePlayer.getCurrentPosition();
		}

		playRequested = false;
		closePlayer();
		hideBackground();
	}

	/**
	 * Checks if custom UI is supported for the current player
	 * source.
	 * @return returns true for all player sources supported.
	 */
	private boolean isCustomUiSupported() {
		// A null type counts as supported, so the custom UI is assumed before the first selection.
		return playerType == null || 
					playerType == PlayerType.ANDROID_NATIVE || 
					playerType == PlayerType.IJK || 
					playerType == PlayerType.EXO_2;
	}

	/**
	 * Removes category type items from on demand favorites
	 * and removes youtube entries without a valid video id.
	 * @param channelList
	 * @return filtered copy of the list, or null
	 */
	private List filterChannelList(List channelList) {
		// Returns null for a null or empty list, for a YouTube list that filters down to nothing,
		// and on the Favorites/On Demand path when the first element is not a BaseItem. Every
		// other path returns a new list, so later clear() calls on channelList never empty the
		// caller's list.
		ArrayList channels = null;
		ArrayList temp   = null;
		if (channelList != null && !channelList.isEmpty()) {

			// If player is invoked from favorites, then we check if its a
			// favorite for on demand category.
			if (page.equalsIgnoreCase("Favorites") && currentItem.getDateText() != null
					&& currentItem.getDateText().equalsIgnoreCase("On Demand")) {

				// The element type is decided by the first element only; a mixed list would fail
				// the casts below.
				if (channelList.get(0) instanceof BaseItem) {
					temp = new ArrayList();
					// Keep only items which are other than category types.
					for (int i = 0; i < channelList.size(); i++) {
						if (!DeviceUtils.isCategoryType(((BaseItem) channelList.get(i)).getCategory())) {
							temp.add(channelList.get(i));
						}
					}

					// Get the item number of current item, in list of favorite channels. 
					channelIndex = temp.indexOf(currentItem);
					channels = temp;
				}
			} else if (itemType.equalsIgnoreCase("youtube")) {
				temp = new ArrayList();
				
				// The type is read from the current item (setCurrentItem took it from this list at
				// channelIndex); other entries, the first too, may be null.
				if (BaseItem.class.isAssignableFrom(channelList.get(channelIndex).getClass())) {
					for (int i = 0; i < channelList.size(); i++) {
						//Remove both null entries, and entries with empty
						//ids from the channel list.
						if (channelList.get(i) != null && ((BaseItem) channelList.get(i)).getTitle() != null
								&& !((BaseItem) channelList.get(i)).getTitle().isEmpty()) {
							temp.add(channelList.get(i));
						} else {
							// Each entry dropped before the current position shifts it down by
							// one. Example: [a, null, b, c] with channelIndex 3 becomes [a, b, c]
							// with channelIndex 2, still on c.
							if (i < channelIndex) {
								--channelIndex;
							}
						}
					}
				} else if (channelList.get(0) instanceof String) {
					for (int i = 0; i < channelList.size(); i++) {
						//Remove both null entries, and empty entries
						//from the channel list.
						if (channelList.get(i) != null && !((String) channelList.get(i)).isEmpty()) {
							temp.add(channelList.get(i));
						}
					}
				}
				
				channels = temp.isEmpty()? null : temp;
				
			} else {
				// Shallow copy; the items themselves are shared with the caller.
				channels = new ArrayList(channelList);
			}
		}
		return channels;
	}

	/**
	 * Removes the item from favorites.
	 * 		
	 * @param item
	 */
	private void removeFavorite(BaseItem item) {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Removing item from Favorites");
		}
		
		String name = null;
		
		// The name is chosen as in addFavorite: the section (default "On Demand") on Favorites,
		// "eMedia" for DetailedItem, otherwise the page.
		if (page != null && page.equalsIgnoreCase(("Favorites"))) {
			name = (item.getDateText() == null)? "On Demand" : item.getDateText();
		//Load item to favorites for page eMedia.
		} else if (item instanceof DetailedItem) {
			name = "eMedia";
		} else {
			name = page;
		}
		
		FavoritesManager.removeFavorite(context, item.getTitle(), item.getCategory(), item.getLink(), name);
	}

	/**
	 * Loads the playable item in the player or on
	 * chromecast, if connected.
	 * @param item TrackInfo object holding playable information.
	 */
	private void playItem(TrackInfo item) {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Found Playabale Item : " + item.getUrl());
		}
		
		// While a cast session is connected, the item goes to the cast device and the local player
		// is closed.
		if (CastManager.getInstance(PlaybackState.activity).isConnected()) {
			
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "Loading Video on ChromeCast.");
			}
			
			// Live items never resume on cast. Others resume from resumePosition only on the page
			// checked below, and from 0 everywhere else.
			if (DeviceUtils.isLiveType(itemType)) {
				CastManager.getInstance(PlaybackState.activity).setResumeEnabled(false);
				
			} else {
				CastManager.getInstance(PlaybackState.activity).setResumeEnabled(true);
				
				if (page.equalsIgnoreCase("Nornevan Flix")) {
					CastManager.getInstance(PlaybackState.activity).resumePosition = resumePosition;
					
				} else {
					CastManager.getInstance(PlaybackState.activity).resumePosition = 0L;
				}
			}
			
			CastManager.getInstance(PlaybackState.activity).load(item.getName(), currentItem.getLink(), itemType, 
					currentItem.getPath(), item.getContentType());
			
			LoadingIndicator.getInstance(PlaybackState.activity).hide();
			
			closePlayer();
			hideBackground();

		} else {
			
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "Loading Local Player.");
			}
			
			//Pause current player
			pausePlayer();
			
			LoadingIndicator.getInstance(PlaybackState.activity).hide();
			
			if (!minimized) {
				DeviceUtils.enterImmersiveMode(PlaybackState.activity);
			}
			
			if (isCustomUiSupported()) {
				showBackground();
			} else {
				hideBackground();
			}

			corePlayer.attach(item.getName());
			
			if (itemType.equalsIgnoreCase("dailymotion") && item.getUrl() != null && playerUi != null) {
				playerUi.hidePlayer();
			}
			
			// Set from each played item; onPlaybackCompleted and event 90 read them.
			hasNextItem = item.hasNext();
			autoAdvance = item.isAutoAdvance();

			if (playerUi != null && isCustomUiSupported()) {
				
				if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
					Logger.log("JPlayer", "Loading Custom Player UI.");
				}
				
				//Sets Category key in case page is favorites, so as to properly
				//mark category on Custom UI.
				String pageName = (page.equalsIgnoreCase("Favorites") && currentItem.getDateText() != null)?
						currentItem.getDateText() : page;
				
				playerUi.playItem(pageName, 
						currentItem.getLink(), 
						itemType, 
						item.getName(),
						currentItem.getPath(),
						categoryId,
						currentItem.getTitle(), 
						playbackFlags,
						item.getContentType());

				// With bit 4, live favorites get a single-category list built from channelList;
				// other pages load from the cache.
				if ((playbackFlags & 4) > 0) {
					
					if (page.equalsIgnoreCase("Favorites")
							&& currentItem.getDateText() != null
							&& currentItem.getDateText().equalsIgnoreCase("Nornevan Live")) {
						addChannelListToFavorites();
						
					} else {
						loadChannelList();
					}
				}
			}
		}
	}

	/**
	 * This function gets triggered on positive button
	 * click of the non blocking dialog. Plays the supplied link.
	 */
	void onPositiveButtonClicked(String link, String userAgent) {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Non Blocking positive button clicked.");
		}
		
		if (popupDialog != null) {
			popupDialog.dismiss();
		}

		if (NetworkReceiver.networkAvailable) {
			if (playRequested && minimized) {
				LoadingIndicator.getInstance(PlaybackState.activity).show();
			}

			// A link DagHttp recognises is handed to the resolver instead of being played
			// directly. Other links play directly, with the user agent carried as the label.
			if (DagHttp.isDagUrl(link)) {
				linkResolver.setDefaultUrl(link);

			} else {
				TrackInfo item = new FlaggedTrack();
				item.setName(link);
				item.setLabel(userAgent);
				
				playItem(item);
			}

		} else {
			closePlayer();
			hideBackground();
			// 1010 falls to the default case: a dialog with the connection-failed text.
			handleLinkFailure(1010, 
					context.getResources().getText(R.string.connection_failed_message));
			
			if (listener != null) {
				listener.dispatchEvent(112);
			}
		}
	}

	/**
	 * Selects item from channel list and loads the
	 * player for the same.
	 */
	private void setCurrentItem(List items, int channelIndex) {
		
		currentItem = null;
		currentItem = (BaseItem) items.get(channelIndex);
		itemType	   = currentItem.getCategory();
		this.itemCategory = currentItem.getVersion();
		this.channelIndex = channelIndex;

		// Order matters: the bit 4 flag and the player type must be set before loadPlayer, which
		// reads playerType and, through closePlayer, the bit 4 flag.
		updateChannelListFlag();
		selectPlayerType();
		loadPlayer();

		// Callers that pass channelList itself back in (next, previous, live favorites, restart)
		// turn useChannelList off, so the list and index are kept as given and not pushed to the
		// UI again. They set it back to true right after.
		if (useChannelList) {
			pushChannelList();
			// filterChannelList may move channelIndex, so it runs after channelIndex is set from
			// the argument.
			channelList = filterChannelList(items);
			
		} else {
			channelList = items;
		}

		// Instantiate dialog
		popupDialog = AppDialog.getInstance(context);
	}

	/**
	 * Callback handler for category change in the channel list UI. If no channels are
	 * cached for the category, they are requested; else the cached channels are shown.
	 * @param params
	 */
	private void onCategoryChanged(Object... params) {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Channel List Category Changed for " + params[0]);
		}
		
		//Disable Loading State.
		loading = false;

		if (params != null && params.length > 0) {
			try {
				ArrayList channelList = (ArrayList) channelsByCategory.get((String) params[0]);

				if (channelList == null) {
					int index = ChannelCache.indexOfCategory(categories, (String) params[0]);
					requestEMediaChannels((BaseItem) categories.get(index));

				} else {
					if (playerUi != null) {
						playerUi.updateChannels(channelList);
					}
				}

			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saves the resume position for the current item.
	 * Positions up to 15 seconds are stored as 0.
	 * @param resumePosition
	 */
	private void saveResumePosition(int resumePosition) {
			
		if (resumeStore != null) {
			
			// Positions of 15000 or less are stored as 0, so a short watch restarts from the
			// beginning. Example: 12000 saves 0, 90000 saves 90000.
			if (resumePosition <= 15000L) {
				resumePosition = 0;
			}
			
			MovieTimeEntry record = new MovieTimeEntry(resumeId, 
					currentItem.getTitle(),
					resumePosition);

			// Update first. If it reports 0, a new record is inserted without an id. resumeId is
			// -1 when hasResume found nothing.
			if (resumeStore.updateMovieTime(record) == 0) {
				resumeStore.saveMovieTime(new MovieTimeEntry(currentItem.getTitle(),
						resumePosition));
			}
		}
	}

	/**
	 * Adds the item supplied through this method to
	 * favorites.
	 * @param item
	 */
	private void addFavorite(BaseItem item) {
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Adding item to Favorites");
		}
		
		String pageName = null;

		if (page != null && page.equalsIgnoreCase("Favorites")) {
			pageName = (item.getDateText() != null) ? item.getDateText() : "On Demand";

		} else if (item instanceof DetailedItem) {
			// Load item to favorites for page eMedia.
			pageName = "eMedia";
			
		} else {
			pageName = page;
		}

		org.b.JSONObject obj = FavoritesManager.buildMediaJson(item.getLink(), 
				item.getDisplayName(), item.getCategory(), item.getGroup(), item.getTitle(), 
				item.getSummary(), 
				item.getPath(), 
				item.getSubtitleText(), 
				item.getExtraInfo(),
				item.getDescription(),
				item.getAuthor(),
				item.getVersion(),
				item.getSource(),
				pageName,
				item.getType(),
				System.currentTimeMillis(),
				item.getGenre(),
				item.getSortKey(),
				item.getAltTitle(),
				item.getTag(),
				item.getLabelOne(),
				item.getLabelTwo(),
				item.getLabelThree(),
				item.getLabelFour()
				);

		FavoritesManager.addFavorite(context, item.getTitle(),
				item.getCategory(), obj, item, pageName);
	}

	/**
	 * Loads the youtube playlist of the item in the player. Closes the
	 * player and shows a message if no valid video id is found.
	 * @param task
	 */
	private void playYoutubeLink(TrackInfo task) {
		
		if (pruneEmptyEntries(task.getItems())) {
			corePlayer.setPlaylist(task.getItems(), task.getIndex());
			
		} else {
			
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "Found Invalid Youtube Video Ids : " + task.getUrl());
			}
			
			closePlayer();
			hideBackground();
			
			LoadingIndicator.getInstance(context).hide();
			popupDialog.showWithButton("Bad/Malformed Link.", " OK");
		}
	}

	/**
	 * Show a short message on the overlaid loading state.
	 * @param message
	 */
	private void showOverlayMessage(String message) {
		if(isCustomUiSupported() && playerUi != null) {
			playerUi.showLoading(message);
		}
	}

	/**
	 * Changes channel using the cached channel items. If new element is not available
	 * player is closed.
	 * 
	 * @param params
	 */
	private void onChannelChanged(Object... params) {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Channel Changed via Channel List to " + params[1] + " in Category : " + params[0] + ".");
		}
		
		playRequested = true;
		
		// Channel changes need channel navigation (bit 2). Without it, or when the channel is not
		// found, the player closes at the end.
		if ((playbackFlags & 2) > 0) {
			pausePlayer();
			String id = null;

			if (params != null && params.length > 1) {
				try {
					// params[0] is the category id and params[1] the channel id. On a wrong type,
					// categoryId keeps its earlier value and id stays null.
					categoryId = (String) params[0];
					id = (String) params[1];

				} catch (ClassCastException e) {
					e.printStackTrace();
				}
			}

			if (categoryId != null && !categoryId.isEmpty()) {
				
				if (page != null && page.equalsIgnoreCase("Favorites")
						&& currentItem.getDateText() != null
						&& currentItem.getDateText().equalsIgnoreCase("Nornevan Live")) {

					// Live favorites are looked up in channelList itself, which is reused with
					// useChannelList off so the filtered list and index are kept.
					int index = ChannelCache.indexOfCategory((ArrayList) channelList, id);

					if (index != -1 && index >= 0 && index < channelList.size() 
								&& (BaseItem) channelList.get(index) != null) {
						useChannelList = false;
						
						startPlayback(context, channelList, index, categoryId, page, 
								(playbackFlags & 2) > 0, 
										(playbackFlags & 1) > 0, false);
						
						useChannelList = true;
						loadAndPlay();
						showControls();
						return;
					}

				} else {
					pushChannelList();
					
					ArrayList collection = null;
					
					if (page != null && page.equalsIgnoreCase("eMedia")) {
						// Other pages take the category's channels from the cache, looked up by
						// key on eMedia. That list is filtered again because useChannelList is
						// true.
						collection = ChannelCache.getChannelsByKey(categoryId);
						
					} else {
						collection = ChannelCache.getCategoryChannels(categoryId);
					}
					
					if (collection != null) {
						int index = ChannelCache.indexOfCategory(collection, id);

						if (index != -1 && index >= 0 && index < collection.size() 
								&& (BaseItem) collection.get(index) != null) {
							useChannelList = true;
							
							startPlayback(context, collection, index, categoryId, page, 
									(playbackFlags & 2) > 0, 
										(playbackFlags & 1) > 0, false);
							loadAndPlay();
							showControls();
							return;
						} 
					}
				}
			}
		}
		
		closePlayer();
		hideBackground();
	}

	/**
	 * Scans items in youtube playlist, removes empty ids.
	 * @param links reference to links returned from Media controllers
	 * @return true, if atleast 1 element was added for playing,
	 * otherwise false.
	 */
	private boolean pruneEmptyEntries(List links) {
		
		boolean isAdded = false;
		
		if (links != null && !links.isEmpty()) {
			
			for (int i = 0; i < links.size(); i++) {
				//Remove both null entries, and empty entries.
				if (links.get(i) == null || ((String) links.get(i)).isEmpty()) {
					// Removes in place from the list passed in. Entries must be Strings, or the
					// cast above throws ClassCastException.
					links.remove(i);
					// Stepping back re-checks the element that slid into slot i. Example: ["a",
					// "", "", "b"] becomes ["a", "b"], with both blanks caught.
					i--;
				}
			}
			
			if (!links.isEmpty()) {
				isAdded = true;
			}
		}
		
		return isAdded;
	}

	/**
	 * Supplies channels fetch request to ChannelLoader
	 * @param item
	 */
	private void requestEMediaChannels(BaseItem item) {
		// isAssignableFrom runs the opposite way to instanceof. This passes only when the item's
		// runtime class is CollectionItem or one of its supertypes, so an instance of a
		// CollectionItem subclass is skipped.
		if (item.getClass().isAssignableFrom(CollectionItem.class)) {
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "Request Channel List for eMedia.");
			}
			
			if (playerUi != null) {
				// An empty list is shown while loading; the result arrives through
				// channelLoadListener.
				playerUi.initChannels(null, null, true);
			}
			
			ChannelLoader loader = new ChannelLoader(context);
			loader.setListener(channelLoadListener);
			loader.loadModel(item);
		}
	}

	/**
	 * Shows a blocking popup with a single button and closes the player.
	 * @param params response code, message and button labels
	 */
	private void showBlockingPopup(Object[] params) {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Found Blocking Popup.");
		}
		
		String message = (String) params[1];
		String button  = ((String[]) params[3])[0];

		if (popupDialog != null) {
			
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "Showing Blocking Popup.\nMessage : " + message + 
						".\nButton Label : " + button);
			}
			
			popupDialog.showWithButton(message, button);
			closePlayer();
			hideBackground();

			popupDialog.thirdButton.setOnClickListener(new PlayerDismissListener(this));
		}
	}

	/**
	 * Handles link failures by response code.
	 * @param params response code and message
	 */
	private void handleLinkFailure(Object... params) {
		
		// params[0] must be an Integer and params[1] the message text. 1001 also needs params[3]
		// as a String array.
		int responseCode = (Integer) params[0];
		String popupText = (String) params[1];
		
		// -2 sends one report code and every other code sends the other.
		if (responseCode == -2) {
			RemoteRequest.sendReport("0x26011", "Player", "");
			
		} else {
			RemoteRequest.sendReport("0x26010", "Player", "");
		}

		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", " Direct link failure\n"
					+ "Response Code : " + responseCode + "\n"
					+ "Response Message : " + popupText);
		}

		switch (responseCode) {
		
			// 1001 and 1003 to 1006 close the player here. The other codes only notify or show a
			// dialog; callers close before calling.
			case 203:
				if (listener != null) {
					listener.dispatchEvent(130);
				}
				break;
				
			case 1000:
				AppDialog dialog = AppDialog.getInstance(context);
		    	dialog.showWithButton((String) context.getResources().getText(R.string.app_restat_msg), "OK");
		    	dialog.thirdButton.setOnClickListener(new PlayerDismissAndSetFalseListener(this, dialog));
		    	break;
		 
			case 1001:
				showBlockingPopup(params); 
				break;
				
			case 1003:
				AppDialog.getInstance(context).showWithButton(popupText, "OK");
				closePlayer();
				hideBackground();
				break;
			
			case 1004:
				AppDialog.getInstance(context).showWithButton((String) context.getResources().getText(
						R.string.item_unavailable_msg), "OK");
				
				closePlayer();
				hideBackground();
				break;
				
			//Site geo filtered.
			case 1005:
				AppDialog.getInstance(context).showWithButton((String) context.getResources().getText(
						R.string.item_geofiltered_msg), "OK");
				closePlayer();
				hideBackground();
				break;
	            
			//Member is not subscribed.
			case 1006:
				AppDialog.getInstance(context).showWithButton((String) context.getResources().getText(
						R.string.item_unsubscribed_msg), "OK");
				closePlayer();
				hideBackground();
				break;
				
			case 1007:
				// Same message as 1000; only the click listener differs.
				AppDialog errorDialog = AppDialog.getInstance(context);
		    	errorDialog.showWithButton((String) context.getResources().getText(R.string.app_restat_msg), "OK");
		    	errorDialog.thirdButton.setOnClickListener(new PlayerDismissAndSetTrueListener(this, errorDialog));
		    	break;
		    	
			case 1008:
				AppDialog permission = AppDialog.getInstance(context);
				permission.showWithButton((String) context.getResources().getText(R.string.on_perge_cache), "Refresh");
				permission.thirdButton.setOnClickListener(new PlayerDismissWithKeyListener(this, permission));
				break;
				
			default:
				AppDialog.getInstance(context).showWithButton(popupText, "OK");
				break;
		}
	}

	/**
	 * Enables the channel list flag for live favorites, live eMedia items
	 * and Nornevan Live when the search popup is not visible.
	 */
	private void updateChannelListFlag() {
		
		// page must be non-null. For the third page checked, context must be a NornevanTVActivity.
		// Bit 4 is only ever set here; startPlayback clears it.
		if ((page.equalsIgnoreCase("Favorites") && currentItem != null && currentItem.getDateText() != null 
				&& currentItem.getDateText().equalsIgnoreCase("Nornevan Live")) ||
				
				(page.equalsIgnoreCase("eMedia") && DeviceUtils.isLiveType(itemType)) ||
				
				(page.equalsIgnoreCase("Nornevan Live")
						&& ((NornevanTVActivity) context).findViewById(R.id.search_popup_box).getVisibility() != View.VISIBLE)) {
			
			playbackFlags |= 4;
			
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "Channel List enabled");
			}
			
			if (page.equalsIgnoreCase("Favorites")) {
				// Uses the same "-1" that startPlayback uses for Favorites, which also serves as
				// the favorites category title.
				categoryId = "-1";
			}
		}
	}

	/**
	 * Selects the player type based on the item type.
	 */
	private void selectPlayerType() {
		
		if (itemType != null && (itemType.equalsIgnoreCase("youtube") || itemType.equalsIgnoreCase("youtubeSingleVideo"))) {
			playerType = PlayerType.YOUTUBE;
			
		} else if (itemType != null && itemType.equalsIgnoreCase("liveRTMP")) {
			playerType = PlayerType.RTMP;
			
		} else {
			// Every call takes the next entry from the selector, which startPlayback resets for
			// each item.
			playerType = playerSelector.next();
		}
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Player set to : " + playerType);
		}
	}

	/**
	 * Configures the corePlayer based on the selected player type.
	 */
	private void loadPlayer() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Loading Player " + playerType);
		}
		
		// A player is closed only when the type changes. previousPlayerType is updated after this
		// block, so closePlayer still sees two different types here and takes its fragment branch,
		// never the branch that clears the channel list.
		if(previousPlayerType != playerType) {
			
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "New Player is different from previous player switching from " + 
			previousPlayerType + " to " + playerType + ".");
			}
			
			if (!isCustomUiSupported()) {
				hideBackground();
			}
			
			//Kill any existing player.
			closePlayer();
		}
		
		previousPlayerType = playerType;
		// The loading indicator is shown when playback was not requested by the user or the player
		// is minimized.
		if (!playRequested || minimized) {
			LoadingIndicator.getInstance(PlaybackState.activity).show();
		}
		
		switch (playerType) {
		
			case EXO_2 :
				
				// After a type change corePlayer is null here, because closePlayer nulls it, so a
				// new instance of the matching class is built. With an unchanged type the existing
				// instance is reused and only reloaded.
				if (corePlayer == null) {
					corePlayer = new ExoCorePlayer(context);
				}
				
				currentItem.setEnabled(true);
				corePlayer.load(itemType, R.id.videoPlayerFragmentContainer);
				corePlayer.setSource(currentItem.getDisplayName());
				break;
			case IJK :
				if (corePlayer == null) {
					corePlayer = new IjkFragmentPlayer(context);
				}
				
				currentItem.setEnabled(true);
				corePlayer.load(itemType, R.id.videoPlayerFragmentContainer);
				corePlayer.setSource(currentItem.getDisplayName());
				break;
			case ANDROID_NATIVE:
				
				if (corePlayer == null) {
					corePlayer = new FragmentPlayer(context);
				}
				
				currentItem.setEnabled(true);
				corePlayer.load(itemType, R.id.videoPlayerFragmentContainer);
				corePlayer.setSource(currentItem.getDisplayName());
				break;
			case DAILY_MOTION_SDK:
				
				if (corePlayer == null) {
					corePlayer = new DailyMotionPlayerImpl(context);
				}
				
				currentItem.setEnabled(false);
				corePlayer.fastForward(R.id.dailyMotionPlayerFragmentContainer);
				resetUi();
				// loading is cleared for this type and the two below, so no resume position is
				// captured or saved for them.
				loading = false;
				break;
				
			case YOUTUBE:
				
				if (corePlayer == null) {
					corePlayer = new YoutubeCorePlayer(context);
				}
	
				corePlayer.fastForward(R.id.youtubePlayerFragmentContainer);
				resetUi();
				loading = false;
				break;
							
			case RTMP:
				
				if (corePlayer == null) {
					corePlayer = new ExternalPlayer(context);
				}
				
				resetUi();
				loading = false;
				break;
				
			default:
				if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
					Logger.log("JPlayer", "Illegal player type. No Player Created");
				}
				LoadingIndicator.getInstance(PlaybackState.activity).hide();
				break;
		}
		
		//Set callback to player, for propagating events.
		if (corePlayer != null) {
			// The callback is set on every load, including after a new instance is created.
			corePlayer.setCallback(this);
		}
		
		initCustomUi();
	}

	/**
	 * Closes the player and launches the next player in sequence for the item.
	 */
	private void switchPlayer() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Switching Player from " + playerType + " to " + playerSelector.peek() + ".");
		}
		
		if(currentItem == null) {
			closePlayer();
		} else {
			// Non-live items keep their position, and resumePending makes event 158 seek back to
			// it once the new player is ready. Live items restart at 0.
			if (!DeviceUtils.isLiveType(itemType)) {
				resumePending = true;
				resumePosition = corePlayer.getCurrentPosition();
				
			} else {
				resumePosition = 0;
			}
	
			//Move to next player and switch to it
			playerType = playerSelector.next();
			loadPlayer();
			// Replays playableItem as resolved earlier; no new link request is made.
			playReadyItem();
		}
	}

	/**
	 * Prepares the indirect link controllers for an item.
	 * If there is a transaction already in queue, it is reset.
	 */
	private void prepareIndirectLink() {
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Preparing to call indirect link.");
		}
		
		// Any previous resolver is reset and dropped before a new one is created, so only one is
		// held at a time.
		if (linkResolver != null) {
			linkResolver.reset();
			linkResolver = null;
		}

		linkResolver = new LinkControllersManager(context);
		linkResolver.setListener(this);

		//Check for youtube and dailymotion single videos
		if (itemType.equalsIgnoreCase("youtubeSingleVideo") 
				|| currentItem.getCategory().equalsIgnoreCase(
						"dailyMotionSingleVideo")) {

			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "Youtube Item found on Page : `" + page
						+ "`, Item Type : `" + itemType + "`.");
			}
			
			linkResolver.setTypeAndLink(itemType, currentItem.getDisplayName(),
					currentItem.isEnabled(), false);

		} else {
			//Translate favorites page dependent on item section
			String pageName = null;
			// Favorites map to the item's section, or "On Demand" when it has none, as in the
			// favorites methods.
			if (page != null && page.equalsIgnoreCase("Favorites")) {
				pageName = (currentItem.getDateText() == null) ? "On Demand"
						: currentItem.getDateText();

			} else {
				pageName = page;
			}

			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "Page set to : " + pageName + ", Actual Page : " + page);
			}
			linkResolver.initSecured(currentItem.getTitle(), itemType,
					currentItem.getDisplayName(), pageName, currentItem.getSortKey(),
					currentItem.getAltTitle(), currentItem.getTag());
			
			// eMedia pages and DetailedItem items go through the secured path.
			linkResolver.setSecured((pageName != null && pageName.equalsIgnoreCase("eMedia")) 
					|| currentItem instanceof DetailedItem);
		}
		
		linkResolver.start();
	}

	/**
	 * Sends a new request to fetch a playable id for youtube
	 * and dailymotion items.
	 */
	private void loadPlayableId() {
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Loading Item Playable ID for " + itemType + ".");
		}
		
		if (linkResolver != null) {
			linkResolver.reset();
			linkResolver = null;
		}

		linkResolver = new LinkControllersManager(context);
		linkResolver.setListener(this);

		// Only the four types that loadAndPlay routes here are initialised. For playlists, the
		// whole channelList and the index go to the resolver.
		if (itemType.equalsIgnoreCase("youtube")) {
			linkResolver.initWithVideoIds(channelList, channelIndex, itemType);
			
		} else if (itemType.equalsIgnoreCase("youtubeSingleVideo")) {
			linkResolver.initWithIndex(currentItem.getDisplayName(), channelIndex, itemType);
			
		} else if (itemType.equalsIgnoreCase("dailymotion") 
					|| itemType.equalsIgnoreCase("dailyMotionSingleVideo")) {
			linkResolver.initWithMp4Flag(currentItem.getTitle(), itemType, currentItem.getDisplayName(),
					currentItem.isEnabled());
		}
		
		linkResolver.start();
	}

	/**
	 * Shows the background container behind player view.
	 */
	private void showBackground() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Dark Background added for player.");
		}
		
		if (context != null && context instanceof NornevanTVActivity) {
			((NornevanTVActivity) context).findViewById(
					
					R.id.playerFragmentContainer).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Loads the channel list for the Ui from the channel cache, or
	 * requests the channels if the cache is not loaded yet.
	 */
	private void loadChannelList() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Adding Channel List: Channel list is loaded = " + ChannelCache.loaded);
		}
		
		// Uses cached channels when ChannelCache is loaded. Otherwise it shows an empty list and
		// registers for onEvent, which fills the list when loading ends.
		if (ChannelCache.loaded) {
			if (channelsByCategory != null) {
				// categories is cleared here only when channelsByCategory was null. Both are
				// reassigned below on the two pages handled.
				channelsByCategory.clear();
				channelsByCategory = null;
			} else if (categories != null) {
				categories.clear();
				categories = null;
			}

			if (page.equalsIgnoreCase("Nornevan Live")) {
				channelsByCategory = ChannelCache.copyCategoryChannels();
				categories = ChannelCache.copyCategories();
				
			} else if (page.equalsIgnoreCase("eMedia")) {
				channelsByCategory = ChannelCache.copyChannelsByKey();
				categories = ChannelCache.getAllChannels();
			}
			
			//Gets the index of the category in which the current item
			//was selected for playback.
			int index = ChannelCache.indexOfCategory(categories, categoryId);
			// indexOfCategory returns -1 when categoryId is not a known category; then the list
			// and UI stay unchanged.
			if (index != -1) {

				//Replaces the channel list, with channels from the category's list.
				channelList = (List) channelsByCategory.get(((MediaEntry) categories.get(index)).getTitle());

				//Refresh the channel index to point to current channel in category list.
				if (page.equalsIgnoreCase("Nornevan Live") 
						&& ((NornevanTVActivity) context).findViewById(R.id.search_popup_box)
						.getVisibility() == View.VISIBLE

						|| 
						
					page.equalsIgnoreCase("eMedia")) {

					// The channel list was just replaced by the category's list, so the index is
					// looked up again by item id.
					channelIndex = ChannelCache.indexOfCategory((ArrayList) channelList, currentItem.getTitle());
				}

				if (playerUi != null) {
					playerUi.initChannels((ArrayList) channelList, categories, true);
				}
			}
		} else {
			if (playerUi != null) {
				playerUi.initChannels(null, null, true);
			}
			ChannelCache.setListener(this);
			ChannelCache.loadChannels();
		}
	}

	/**
	 * Shows the live items of the favorites list as channel list,
	 * under a single category.
	 */
	private void addChannelListToFavorites() {
		
		if (DeviceUtils.isLiveType(currentItem.getCategory())) {
			
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "Adding Channel list in Favorites.");
			}
			
			// Favorites are shown under one category entry, titled with categoryId ("-1" on this
			// page).
			MediaEntry entry = new MediaEntry();
			entry.setTitle(categoryId);
			entry.setLink(page);
			
			ArrayList media = new ArrayList();
			media.add(entry);

			// Removes elements that are not live items from the channel list.
			for (int index = 0; index < channelList.size(); index++) {
				if (!DeviceUtils.isLiveType(((BaseItem) channelList.get(index)).getCategory())) {
					if (index < channelIndex) {
						--channelIndex;
					}
					channelList.remove(index);
					--index;
				}
			}

			if (playerUi != null) {
				playerUi.initChannels((ArrayList) channelList, media, true);
			}
		}
	}

	/**
	 * Requests the next link of the current playlist.
	 */
	private void requestNextLink() {
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Looking for next item, if available.");
		}
		// Needs linkResolver to be non-null.
		linkResolver.loadFirstItem();
	}

	/**
	 * Plays the playable item loaded by controllers manager.
	 */
	private void playReadyItem() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer",
					"All Playable Items loaded. Attempting to play "
							+ playableItem.getName() + " or "
							+ playableItem.getUrl() + ".");
		}
		
		if (playableItem.getType().equalsIgnoreCase("youtube") ||
				
				playableItem.getType().equalsIgnoreCase("youtubeSingleVideo")) {
			playYoutubeLink(playableItem);

		} else {
			playItem(playableItem);
		}
	}

	/**
	 * Configures the custom UI, if supported for the player type.
	 */
	private void initCustomUi() {
		
		if (isCustomUiSupported()) {
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "Initializing Custom Player UI for " + playerType + ".");
			}
			
			if (playerUi == null) {
				playerUi = new PlayerUiController(context);
			}
	
			playerUi.setPlayerListener(this);
			showControls();
			
		} else {
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "Custom Player UI not supported on " + playerType + ".");
			}
		}
	}

	/**
	 * Moves to next item in Channel List. If the index
	 * when incremented became equal to channels length,
	 * index is reset and the player closes. Else a new
	 * playback is loaded.
	 */
	private void playNext() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Next Clicked");
		}
		
		// When minimized, playRequested is false, so loadPlayer shows the loading indicator.
		playRequested = !minimized;
		showOverlayMessage("Stopping...");
			
		if ((playbackFlags & 2) > 0) {
			pausePlayer();
			++channelIndex;
			// No wrap-around: past the last channel the index resets to 0 and the player closes.
			// Example: with 5 channels, index 4 steps to 5, which closes.
			if (channelIndex < channelList.size()) {
				useChannelList = false;
				// showChannels is passed as true, keeping bit 2 for the next step.
				startPlayback(context, channelList, channelIndex, categoryId, page, true, 
						(playbackFlags & 1) > 0, noResume);
				
				useChannelList = true;
				loadAndPlay();
				return;
				
			} else {
				channelIndex = 0;
			}
		}
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Next Item not found.");
		}
		
		closePlayer();
		hideBackground();
		playRequested = false;
		LoadingIndicator.getInstance(context).hide();
	}

	/**
	 * Moves to previous item in the Channel List. If
	 * previous item is found it relaunches the player.
	 * Else it closes the player.
	 */
	private void playPrevious() {
		playRequested = true;
		showOverlayMessage("Stopping...");
		if ((playbackFlags & 2) > 0) {
			pausePlayer();
			--channelIndex;
			// At index 0 the step to -1 resets the index to 0 and closes.
			if (channelIndex >= 0) {
				useChannelList = false;

				startPlayback(context, 
						channelList, channelIndex, categoryId, 
						page, true, (playbackFlags & 1) > 0, noResume);
				
				useChannelList = true;
				loadAndPlay();
				return;
				
			} else {
				channelIndex = 0;
			}
		}
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Previous Item not found.");
		}
		
		closePlayer();
		hideBackground();
		playRequested = false;
		LoadingIndicator.getInstance(context).hide();
	}

	/**
	 * Requests the next link of the playlist if available,
	 * else plays the next channel or closes the player.
	 */
	private void onPlaybackCompleted() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Player has completed video.\nItem played for " + corePlayer.getCurrentPosition() + ".\nItem Link "
			+ playableItem.getUrl());
		}
		
		// Reads as (!hasNextItem && !autoAdvance) || no network. Without network the player closes
		// even when a next link exists.
		if (!hasNextItem && !autoAdvance || !NetworkReceiver.networkAvailable) {
			playRequested = false;
			
			if (NetworkReceiver.networkAvailable) {
				// With channel navigation (bit 2), completion moves to the next channel. Otherwise
				// the player closes and 96 is dispatched.
				if ((playbackFlags & 2) > 0) {
					playNext();
					
				} else {
					if (listener != null && categoryId != null && !categoryId.equalsIgnoreCase("")) {
						listener.dispatchEvent(97, categoryId);
					}
					closePlayer();
					hideBackground();
					listener.dispatchEvent(96);
				}
				
			} else {
				if (listener != null && categoryId != null 
						&& !categoryId.equalsIgnoreCase("")) {
					listener.dispatchEvent(97, categoryId);
				}
				closePlayer();
				hideBackground();
				listener.dispatchEvent(96);
			}

		} else {
			// Cleared before asking for the next link; playItem sets it again from the new item's
			// hasNext().
			hasNextItem = false;
			requestNextLink();
		}
	}

	/**
	 * Hides the background container behind the player.
	 */
	public void hideBackground() {
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Background Removed.");
		}
		if (context != null && context instanceof NornevanTVActivity) {
			((NornevanTVActivity) context).findViewById(
					R.id.playerFragmentContainer).setVisibility(View.GONE);
		}
	}

	/**
	 * @param point
	 */
	public void setResumePosition(int point) {
		this.resumePosition = point;
	}
	
    @Override
    public void onPlayerEvent(int event, Object... params) {
		switch (event) {

			// Failure fallbacks, in order: the next link of the playlist, then the next player
			// type from the selector, then close with a popup showing params[0].
			case 90:
				
				showOverlayMessage("Stopping");
				
				if (hasNextItem) {
					requestNextLink();
					resetUi();
					break;
				}
				
				if (playerSelector.peek() != null) {
					switchPlayer();
					break;
				}
				
				closePlayer();
				hideBackground();
				playRequested = false;
				
				if (listener != null && categoryId != null && !categoryId.equalsIgnoreCase("")) {
					listener.dispatchEvent(97, categoryId);
				}
				
				if (listener != null) {
					listener.dispatchEvent(90, params);
				}
				
				AppDialog.getInstance(context).showWithButton((String) params[0], "OK");
				loading = false;
				LoadingIndicator.getInstance(PlaybackState.activity).hide();
				break;
	
			case 92:
			case 110:
				
				showOverlayMessage("Loading");
				
				// The position is read before closePlayer, which destroys and nulls corePlayer.
				if (loading) {
					resumePosition = corePlayer.getCurrentPosition();
					if (!noResume) {
						saveResumePosition(resumePosition);
					}
				}
	
				closePlayer();
				hideBackground();
				hasNextItem 	 = false;
				autoAdvance		 = false;
				playRequested	 = false;
				
				if (listener != null) {
					// The listener receives loading before it is cleared below.
					listener.dispatchEvent(event, loading, resumePosition, itemCategory);
				}
				loading = false;
				resetUi();
				break;
	
			case 93:
				showOverlayMessage((String) context.getResources().getText(R.string.stopping_playback));
				break;
	
			case 96:
				
				showOverlayMessage("Loading");
				
				// Live items try the next player type before being treated as complete.
				if (DeviceUtils.isLiveType(itemType) && playerSelector.peek() != null) {
					switchPlayer();
					break;
				}
				
				// A finished item loses its resume record and position, so it plays from the start
				// next time.
				if (loading) {
					resumePosition = 0;
					if (resumeRecord != null) {
						resumeStore.deleteMovieTime(resumeRecord);
					}
					
					loading = false;
				}
				
				onPlaybackCompleted();
				break;
	
			case 97:
				
				if (listener != null && params != null && params.length > 0) {
					listener.dispatchEvent(97, params);
				}
				resetUi();
				break;

			case 107:
				
				if (corePlayer != null) {
					resumePosition = corePlayer.getCurrentPosition();
				}
				
				if (playerUi != null) {
					playerUi.onPlayerPaused();
				}
				
				break;
	
			case 114:
			case 115:
				loading = false;
				listener.dispatchEvent(event, params);
				break;
	
			case 117:
				AppDialog.getInstance(context).showWithButton((String) params[0], "OK");
				// falls through
			case 116:
				
				hideBackground();
				closePlayer();
				
				if (listener != null) {
					listener.dispatchEvent(event, params);
				}
				
				LoadingIndicator.getInstance(PlaybackState.activity).hide();
				break;
	
			case 118:
				
				// params[0] is compared as an index with the last channel position. The indicator
				// is shown only while minimized and not on the last channel.
				if (minimized && params != null && ((Integer) params[0]) != channelList.size() - 1) {
					LoadingIndicator.getInstance(PlaybackState.activity).show();
				}
				
				if (listener != null) {
					listener.dispatchEvent(118);
				}
				
				// Single-video YouTube items move on to the next channel on this event.
				if (itemType.equalsIgnoreCase("youtubeSingleVideo")) {
					playRequested = false;
					ControlFragment fragment = (ControlFragment) ((NornevanTVActivity) context).getSupportFragmentManager()
							.findFragmentByTag("controlFragment");
					if (fragment != null) {
						fragment.handleBackPressed();
					}
					
					playNext();
				}
				
				break;
			
			case 119:
				LoadingIndicator.getInstance(PlaybackState.activity).hide();
				if (listener != null) {
					listener.dispatchEvent(119);
				}
				
				break;
				
			case 120:
				if (playerUi != null) {
					 playerUi.showMediaButtons();
				}
				break;
				
			case 121:
				if (playerUi != null) {
					playerUi.hideMediaButtons();
				}
				break;
				
			case 122:
				minimized = true;
				break;
				
			case 123:
				minimized = false;
				break;
	
			case 149:
				
				if (minimized) {
					DeviceUtils.exitImmersiveMode(PlaybackState.activity);
				} else {
					DeviceUtils.enterImmersiveMode(PlaybackState.activity);
				}
	
				showControls();
				break;
				
			case 155:
				showOverlayMessage((String) params[0]);
				
				if (Build.VERSION.SDK_INT < 17 && playerUi != null) {
					playerUi.onPlayerPaused();
					playerUi.showMediaButtons();
				}
				
				break;

			case 156:
				hideControls();
				break;
				
			case 157:
				
				hideControls();
				
				if (playerUi != null) {
					playerUi.onPlayerPlaying();
				}
				
				break;

			case 158:
				
				if (Build.VERSION.SDK_INT >= 17) {
					showOverlayMessage("Loading...");
					
				} else {
					hideControls();
				}
				
				// resumePending comes from switchPlayer, and loading from a resumable start. A
				// position of 0 never seeks.
				if ((resumePending || loading) && resumePosition != 0) {
					corePlayer.seekTo(resumePosition);
				}
				
				if (playerSelector != null) {
					// The type that reached this point is moved to the front of the selector.
					playerSelector.moveToFront(playerType);
				}
				
				// Both are cleared so later 158 events do not seek again.
				resumePending = false;
				resumePosition = 0;
				break;
				
			case 159:
				showOverlayMessage((String) params[0]);
				break;
	            
			case 215:
				
				// Quality changes are forwarded only while the core player reports playing or
				// paused. params[0] must be an Integer.
				if (linkResolver != null && corePlayer.isPlayingOrPaused()) {
					linkResolver.selectQuality(((Integer) params[0]).intValue());
				}
				break;
				
			default:
				break;
		}
	}
    
	/**
	 * Entry point for every item start, including next, previous, channel changes and restarts.
	 * Flags are rebuilt from scratch: 2 for showChannels and 1 for showUi. Bit 4 is added later by
	 * updateChannelListFlag, so it carries into the next item only if its conditions hold again.
	 * Example: showChannels true and showUi false give 2, or 6 on a channel-list page.
	 */
	public void startPlayback(Context c, List sourceList,
			int srcIndex, String srcID, 
			String srcPage,
			boolean showChannels, boolean showUi,
			boolean noResume) {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "init : Player init from user action.");
		}

		context 		 = c;
		playbackFlags	= 0;

		if (showChannels) {
			playbackFlags |= 2;
		}

		if (showUi) {
			playbackFlags |= 1;
		}
		
		page		  = srcPage;
		// page must be non-null. Favorites always uses category "-1", whatever srcID holds.
		if (page.equalsIgnoreCase("Favorites")) {
			categoryId = "-1";
		} else {
			categoryId = srcID;
		}
		
		this.noResume = noResume;
		loading		  = false;
		
		// The selector is reset and re-resolved on every start, so each item tries player types
		// from the beginning of its order.
		if (playerSelector == null) {
			playerSelector = new PlayerTypeSelector(this.context);
			
		} else {
			playerSelector.reset();
		}
		
		playerSelector.resolvePlayerTypes();
		setCurrentItem(sourceList, srcIndex);
	}

	//Store the player Action listener.
	public void setListener(PlayerEventListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Determines whether to play the item from a resume point
	 * or play from the start.
	 * 
	 * In case true is supplied, the already stored resume position is
	 * loaded. Alternatively, if false is supplied, the resume position
	 * is reset, however storing the record id.
	 */
	public void restoreResume(String key, boolean resume) {
		
		// resumeRecord is kept even when resume is false, so event 96 can delete it after a full
		// playback.
		resumeRecord = resumeStore.findByName(key);
		
		if(resume) {
			// With resume true and no record, resumeId and resumePosition keep their previous
			// values.
			if (resumeRecord != null) {
				resumeId 	= resumeRecord.getId();
				resumePosition 	= resumeRecord.getMovieTime();
				setResumePosition(resumePosition);
			}
			
		} else {
			
			if(resumeRecord != null) {
				resumeId		 = resumeRecord.getId();
			}
			resumePosition  = 0;
			setResumePosition(resumePosition);
		}
	}
	
	/**
	 * Listener for the channel list load success and failure.
	 */
	@Override
	public void onEvent(String key, Object... data) {
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Channel List Load Response : " + key);
		}
		if(key.equalsIgnoreCase("onSuccess")) {
			
			// A result is applied only while a core player exists.
			if (corePlayer != null) {
				
				if (channelsByCategory != null) {
					channelsByCategory.clear();
					channelsByCategory = null;
				} 
				
				if (categories != null) {
					categories.clear();
					categories = null;
				}
					
				// Always takes the live category maps, whatever the page.
				channelsByCategory = ChannelCache.copyCategoryChannels();
				categories = ChannelCache.copyCategories();
				
				if(page != null && page.equalsIgnoreCase("Nornevan Live") &&  !ChannelCache.loaded) {
					if (channelList != null) {
						channelList.clear();
						channelList = null;
					}
				} else if (page != null && !page.equalsIgnoreCase("Nornevan Live")) {
					
					if (channelList != null) {
						channelList.clear();
						channelList = null;
					}
				}
				
				int index = ChannelCache.indexOfCategory(categories, categoryId);
				// -1 when categoryId is not a live category (e.g. an eMedia item); then the list
				// and UI stay unchanged, as in loadChannelList.
				if (index != -1) {
					final String pageName = ((MediaEntry) categories.get(index)).getTitle();
					channelList = (List) channelsByCategory.get(pageName);
					
					if (playerUi != null) {
						playerUi.initChannels((ArrayList)channelList, categories, true);  
					}
				}
			}
					
		} else if(key.equalsIgnoreCase("onFailure")) {
			
			if (playerUi != null) {
				playerUi.initChannels(null, null, false);
			} 
			
			if (channelsByCategory != null) {
				channelsByCategory.clear();
				channelsByCategory = null;
			}
		
			if (categories != null) {
				categories.clear();
				categories = null;
			}
		}
	}
	
	/**
	 * See {@link PlayerController#loading}
	 * @param loading
	 */
	public void setLoading(boolean loading) {
		this.loading = loading;
	}
	
	/**
	 * Attaches the context to the player, or resets the link
	 * controllers when detaching.
	 * @param attach pass false for detaching.
	 * @param c Pass the activity context here only for attaching.
	 */
	public void attachContext(boolean attach, Context c) {
		if(attach) {
			context = c;
			popupDialog = AppDialog.getInstance(context);
			
		} else {
			// Detaching keeps context and popupDialog; only the resolver is dropped.
			if (linkResolver != null) {
				linkResolver.reset();
				linkResolver = null;
			}
		}
	}

	/**
	 * Checks whether to consume a touch event.
	 * @param event
	 * @return
	 */
	public boolean consumeTouch(MotionEvent event) {
		// A minimized player never consumes touches. With no custom UI, every touch is consumed.
		return (!minimized && (playerUi == null || playerUi.onTouchInteraction(event)))? true : false;
	}

	/**
	 * Method returns true if it finds a resume record for the key.
	 * Otherwise the resume id is reset.
	 * @param key
	 * @return
	 */
	public boolean hasResume(String key) {
		boolean available  = false;
		MovieTimeEntry record = resumeStore.findByName(key);
		
		if (record != null) {
			available = true;
			
		} else {
			// -1 is the resumeId that saveResumePosition uses when no record exists.
			resumeId = -1;
		}
		
		return available;
	}
	
	/**
	 * Starts resolving the link of the current item, if network is available.
	 */
	public synchronized void loadAndPlay() {
		
		// Without network no request is made and only the connection-failed dialog is shown; the
		// player state is left as it is.
		if (NetworkReceiver.networkAvailable) {
			if (itemType.equalsIgnoreCase("youtube") || itemType.equalsIgnoreCase("youtubeSingleVideo") || 
										itemType.equalsIgnoreCase("dailymotion")
													|| itemType.equalsIgnoreCase("dailyMotionSingleVideo")) {
				loadPlayableId();
			} else {
				prepareIndirectLink();
			}

		} else {
			LoadingIndicator.getInstance(context).hide();
			AppDialog.getInstance(context).showWithButton((String) context.getResources().getText(R.string.connection_failed_message), "OK");
		}
	}

    @Override
    public void handleEvent(int command, Object... params) {
		switch (command) {
	
			case 94:
				playNext();
				break;
	
			case 95:
				playPrevious();
				break;
				
			case 98:
				onChannelChanged(params);
				break;
				
			case 99:
				onCategoryChanged(params);
				break;
				
			case 104:
				onMinimized();
				break;
				
			case 105:
				onMaximized();
				break;
				
			case 110:
				onBackPressed();
				break;
	
			case 133:
				if (corePlayer != null) {
					corePlayer.resume();
				}
				break;
	
			case 134:
				if (corePlayer != null) {
					corePlayer.pause();
				}
				break;
	
			case 135:
				if (corePlayer != null) {
					corePlayer.rewind(((Integer) params[0]).intValue());
				}
				break;
	
			case 137:
				if (corePlayer != null) {
					corePlayer.forward(((Integer) params[0]).intValue());
				}
				break;
	
			case 138:
				if (corePlayer != null) {
					corePlayer.seekTo(((Integer) params[0]).intValue());
				}
				break;
				
			case 185:
				toggleFavorite();
				break;
				
			case 350:
				
				// params[0] is an int array of at least two slots, filled as [position, buffer
				// percent]. It is left untouched when no player exists.
				if (corePlayer != null) {
					((int []) params[0])[0] = corePlayer.getCurrentPosition();
					((int []) params[0])[1] = corePlayer.getBufferPercentage();
				}
				
				break;
			
			case 352:
				showOverlayMessage(context.getString(R.string.loading_on_chrome_cast));
				if (corePlayer != null) {
					corePlayer.pause();
				}
				break;
				
			case 353:
				closePlayer();
				hideBackground();
				resetUi();
				break;
				
			case 400:
				
				// Writes 0 when there is no player, unlike 350.
				if (corePlayer != null) {
					((int []) params[0])[0] = corePlayer.getCurrentPosition();
					
				} else {
					((int []) params[0])[0] = 0;
				}
				
				break;
				
			case 401:
				
				if (corePlayer != null) {
					((int []) params[0])[0] = corePlayer.getDuration();
				} else {
					((int []) params[0])[0] = 0;
				}
				
				break;
				
			default:
				break;
		}
	}
    
	/**
	 * Forwards touch events to the custom Ui.
	 * @param event
	 */
	public void forwardTouch(MotionEvent event) {
		if(playerUi != null) {
			playerUi.dispatchTouch(event);
		}
	}
	
	public void onSessionExpired() {

		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Session Expired.");
		}

		if (corePlayer != null) {
			corePlayer.pause();
		}
	}
	
    @Override
    public void onEvent(int event, Object... params) {
		switch (event) {
			case 21: {
				int responseCode = (Integer) params[0];
				LoadingIndicator.getInstance(PlaybackState.activity).hide();
				
				//Non blocking popup with positive and negative buttons.
				if (1002 == responseCode) {
					String message = (String) params[1];
					String[] labels = (String[]) params[3];
					String link = (String) params[4];
					String userAgent = (String) params[5];
					
					if (popupDialog == null) {
						popupDialog = AppDialog.getInstance(context);
					}
					
					popupDialog.showWithTwoButtons(message, labels[0], labels[1]);
					popupDialog.firstButton.setOnClickListener(new PlayerStringClickListener(this, link, userAgent));
					popupDialog.secondButton.setOnClickListener(new PlayerActionClickListener(this));
					break;
				}
				
				// Reads as (code is none of 1001, 1003, 1004, 1005) || !playRequested. This path
				// closes without touching playRequested and pads missing params with null.
				if (1001 != responseCode && 1003 != responseCode && 1004 != responseCode && 1005 != responseCode
						|| !playRequested) {
					hideBackground();
					closePlayer();
					
					if (params.length >= 4) {
						handleLinkFailure(params[0], params[1], params[2], params[3]);
					} else {
						handleLinkFailure(params[0], params[1], null, null);
					}
					
					if (listener != null) {
						listener.dispatchEvent(112);
					}
					break;
				}
				
				// Only the four listed codes reach here, and only while playRequested. They need
				// at least four params and also clear playRequested.
				hideBackground();
				closePlayer();
				handleLinkFailure(params[0], params[1], params[2], params[3]);
				listener.dispatchEvent(112);
				playRequested = false;
				break;
			}
				
			case 88:
				requestNextLink();
				break;
	
			case 130:
				showOverlayMessage("Closing");
				
				if (playerUi != null) {
					playerUi.hidePlayer();
				}
				
				// The position is read before corePlayer is closed.
				if (loading && corePlayer != null) {
					resumePosition = corePlayer.getCurrentPosition();
				}
				
				if (corePlayer != null) {
					corePlayer.close();
				}
				
				if (categories != null) {
					categories.clear();
					categories = null;
				}
				
				hasNextItem = false;
				autoAdvance = false;
				playRequested = false;
				
				if (listener != null) {
					listener.dispatchEvent(event);
				}
				
				resetUi();
				break;
	
			case 131:
					
				// When the activity is not reloading, the current channel restarts with the same
				// flags, index and noResume.
				if(!PlaybackState.activity.isReloading()) {
					useChannelList = false;
					
					startPlayback(context, channelList, channelIndex, categoryId, page, 
							(playbackFlags & 2) > 0, 
								(playbackFlags & 1) > 0, noResume);
					
					useChannelList = true;
					loadAndPlay();
					break;
				}
				
				if (linkResolver != null) {
					linkResolver.reset();
					linkResolver = null;
				}
				
				closePlayer();
				hideBackground();
				break;
	
			case 145:
				// The resolved item replaces playableItem; switchPlayer later replays this same
				// object without resolving again.
				playableItem = (TrackInfo) params[0];
				playReadyItem();
				break;
	
			case 218:
			case 222:
				LoadingIndicator.getInstance(PlaybackState.activity).hide();
				closePlayer();
				hideBackground();
				listener.dispatchEvent(90);
				break;
				
			case 220:
				hasNextItem = false;
				autoAdvance = false;
	
				closePlayer();
				hideBackground();
				
				listener.dispatchEvent(96);
				break;
				
			default:
				break;
		}
	}
    
	public void onSessionRestored() {

		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Session Restored.");
		}

		if (corePlayer != null) {
			corePlayer.resume();
		}
	}
	
	/**
	 * Updates the favorite state of the current item on the custom Ui.
	 */
	public void refreshFavoriteState() {
		if (page != null && page.equalsIgnoreCase(PageConfig.favoritesPage) && playerUi != null) {
			playerUi.updateFavorite(FavoritesManager.isFavorite(currentItem.getTitle(), itemType, currentItem.getLink(), page));
		}
	}
    
	public boolean isPlaying() {
		return corePlayer != null && corePlayer.isActive();
	}
	
	/**
	 * Integrator method for back press.
	 * @return true if the back press was consumed
	 */
	public boolean onBackPressed() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Received Back press from Activity.");
		}
		
		// The custom UI gets the first chance; the core player is asked only when the UI did not
		// consume the press.
		boolean handled = (playerUi != null && playerUi.handleBackPressed())? true : false;
		
		if(handled) {
			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "Player UI consumed back press.");
			}
		} else if (corePlayer != null && corePlayer.onBackPressed()) {

			if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log("JPlayer", "Player Consumed Back Press.");
			}
			
			showOverlayMessage("Closing...");
			
			// Runs the same resume save and cleanup as events 92 and 110.
			if (linkResolver != null) {
				linkResolver.resetIfActive();
			}
			if (loading) {
				resumePosition = corePlayer.getCurrentPosition();
				if (!noResume) {
					saveResumePosition(resumePosition);
				}
			}

			hasNextItem = false;
			autoAdvance		   = false;
			playRequested	   = false;
			
			if (listener != null && categoryId != null && !categoryId.equalsIgnoreCase("")) {
				listener.dispatchEvent(97, categoryId);
			}
			
			closePlayer();
			hideBackground();
			
			//Pass custom ui state to listener on back press.
			if (listener != null) {
				// Sent after closePlayer; closePlayer does not destroy playerUi, so its category
				// is still available.
				listener.dispatchEvent(110, (playerUi != null)? playerUi.getCurrentCategory() : null);
			}
			
			loading  = false;
			handled	 = true;
		}
		
		return handled;
	}
	
	public void saveProgress() {
		
		if (loading && !noResume && corePlayer != null) {
			resumePosition = corePlayer.getCurrentPosition();
			
			// Unlike saveResumePosition, a short position skips saving entirely and leaves any
			// stored record untouched.
			if (resumePosition <= 15000L) {
				resumePosition = 0;
				
			} else {
				
				saveResumePosition(resumePosition);
				// Cleared after saving so a later event 158 does not seek to it.
				resumePosition = 0;
			}
		}	
	}
	
	public void pausePlayer() {
		if (corePlayer != null) {
			corePlayer.stop();
		} 
	}
	
	/**
	 * Method stops the current playback
	 * and unloads the player, as well as clearing
	 * existing references.
	 */
	public void closePlayer() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Closing Player.");
		}
		
		// Same type means a plain close: the channel list is dropped, except on the page checked
		// below once ChannelCache is loaded, where it is kept. A different type means loadPlayer
		// is switching players, and the control fragment gets a back press instead.
		if (previousPlayerType != null && previousPlayerType == playerType) {
			
			if(page != null && page.equalsIgnoreCase("Nornevan Live") &&  !ChannelCache.loaded) {
				if (channelList != null) {
					channelList.clear();
					channelList = null;
				}
			} else if (page != null && !page.equalsIgnoreCase("Nornevan Live")) {
				
				if (channelList != null) {
					channelList.clear();
					channelList = null;
				}
			}
			
		} else {
			if (context != null) {
				// context must be a NornevanTVActivity here or the cast throws ClassCastException.
				ControlFragment fragment = (ControlFragment) ((NornevanTVActivity) context).getSupportFragmentManager()
						.findFragmentByTag("controlFragment");
				if (fragment != null) {
					fragment.handleBackPressed();
				}
			}	
		}
		
		// Pushes the list as left by the branch above, which may be null.
		pushChannelList();
		
		if (categories != null) {
			categories.clear();
			categories = null;
		}
		
		if (playerUi != null) {
			playerUi.hidePlayer();
		}
		
		if (corePlayer != null) {
			// Nulling corePlayer is what makes the next loadPlayer build a new player of the
			// selected type.
			corePlayer.destroy();
			corePlayer = null;
		} 
		
		resetUi();
		LoadingIndicator.getInstance(PlaybackState.activity).hide();
	}
	
	/**
	 * This destroys the player in the playback controller,
	 * and removes references to free memory.
	 */
	public void destroy() {
		
		if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
			Logger.log("JPlayer", "Destroying Player.");
		}
		
		closePlayer();
		hideBackground();
		loading = false;
		
		// ChannelCache is static, so this reset clears shared cache state.
		ChannelCache.reset();
		
		if (playerSelector != null) {
			playerSelector.release();
			playerSelector = null;
		}
		
		if (resumeRecord != null) {
			resumeRecord = null;
		}
		if (resumeStore != null) {
			resumeStore = null;
		}
		
		if (linkResolver != null) {
			linkResolver.reset();
			linkResolver = null;
		}
		
		currentItem = null;
		
		if (popupDialog != null) {
			if(popupDialog.isShowing()) {
				popupDialog.dismiss();
			}
			popupDialog.dismissInstance();
		}
		
		popupDialog = null;
		itemType	   = null;
		
		if (playerUi != null) {
			playerUi.destroy();
		}
		playerUi = null;
		
		context = null;
		listener = null;
		// A caller's list may not support clear(), for example an unmodifiable list; the finally
		// block still drops the reference.
		try {
			if (channelList != null) {
				channelList.clear();
				channelList = null;
			}
		} catch (UnsupportedOperationException e) {e.printStackTrace();	
		} finally {
			channelList = null;
		}
		channelIndex = 0;
		playRequested = false;
	}
}
