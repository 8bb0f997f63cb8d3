/*
 * Shows a forum module's account and forum cards, with the items on each card chosen by the cached
 * account's sign-in state and the forum's flags. onActivityCreated reads the module id argument,
 * takes the account from the shared forum cache, hides both card views and starts LoadCardsTask.
 * That task fills in missing forum and user data off the main thread, then builds fresh cards from
 * the account and fades out the progress bar. The refresh menu item and a result with request code
 * 111 run the same load again. Tapping a card row starts a forum activity with the module id, and
 * a confirmed sign-out clears the user and stored credentials before AccountSignOutTask runs.
 * Submitting a query from the action-bar search view opens the forum search screen.
 */
package com.wellaren.ui.forum;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.model.ForumAccount;
import com.wellaren.task.BaseTask;
import com.wellaren.ui.AppFragment;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.cv.and.cover.letter.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

public final class ForumAccountFragment extends AppFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener
{
	/**
	 * Application-wide state shared with the cards and tasks below: theme settings, the forum
	 * cache and stored credentials; set in onCreate, before any view or menu callback uses it.
	 */
	protected ApplicationContext appContext;
	/**
	 * Module id from the fragment arguments; passed as ARG_MODULE_ID to every activity this
	 * fragment starts and used as the cache key.
	 */
	protected long moduleId;
	/**
	 * Stays null until onCreateOptionsMenu runs; onQueryTextSubmit collapses it after starting a
	 * search.
	 */
	protected MenuItem searchItem = null;
	private SearchView searchView;
	/**
	 * Most recent load; the refresh item checks its status so that a tap does not start a second
	 * load while one is running.
	 */
	private LoadCardsTask loadTask;
	/**
	 * Card views from the activity layout; both stay hidden until the first load has attached a
	 * card.
	 */
	private CardViewNative accountCard;
	private CardViewNative forumCard;
	/**
	 * Cached account for moduleId; the menu, cards and click handlers below read it without a null
	 * check.
	 */
	private ForumAccount account;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setHasOptionsMenu(true);
		appContext = (ApplicationContext) getActivity().getApplicationContext();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Picks the dark or light layout from the theme's primary background setting; any value
		// other than "DARK" gets the light layout.
		if (appContext.settings.theme.PrimaryBgColor.equals("DARK"))
		{
			return inflater.inflate(R.layout.forum_account_dark, null);
		}
		else
		{
			return inflater.inflate(R.layout.forum_account_light, null);
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// get arguments
		moduleId = getArguments().getLong("ARG_MODULE_ID");
		// Account object from the cache; the load task fills its forum and user fields in place
		// when they are missing.
		account = appContext.forumCache.getAccount(moduleId);

		accountCard = getActivity().findViewById(R.id.card_account);
		// Hidden here and made visible in onPostExecute, so an empty card frame never shows while
		// loading.
		accountCard.setVisibility(View.GONE);
		forumCard = getActivity().findViewById(R.id.card_forum);
		forumCard.setVisibility(View.GONE);
		loadTask = new LoadCardsTask();
		loadTask.execute();
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.forum_browse_option_menu, menu);
		try
		{
			MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
			searchItem = menu.findItem(R.id.menu_search);

			// Search is offered only when the account can search or is signed in, and only when
			// the host is MainActivity; in every other case the search item is hidden.
			if ((account.canSearch() || account.isSignedIn()) && getActivity() instanceof MainActivity)
			{
				searchItem.setVisible(true);
				// The action view is the support SearchView declared in the menu; a failure while
				// setting it up is logged and the icons below are still themed.
				searchView = (SearchView) searchItem.getActionView();
				try
				{
					searchView.setIconifiedByDefault(true);
					searchView.setQueryHint(getString(R.string.search_hint));

					// Connects the view to the searchable configuration of the host activity, when
					// the search service is available.
					SearchManager searchManager = (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);
					if (searchManager != null)
					{
						// Assumes current activity is the searchable activity
						SearchableInfo searchableInfo = searchManager.getSearchableInfo(getActivity().getComponentName());
						searchView.setSearchableInfo(searchableInfo);
					}
					// This fragment handles submit and close through the SearchView callbacks at
					// the end of the class.
					searchView.setOnQueryTextListener(this);
					searchView.setOnCloseListener(this);
				}
				catch (Exception ex)
				{
					ErrorLogger.log(ex);
				}

				// Icon colour follows the contrast colour of the action bar background: a white
				// result selects the white refresh and search icons, and any other result selects
				// the black ones. The refresh icon is themed only in this search-enabled branch.
				int color = ColorUtils.contrastOf(Color.parseColor(appContext.settings.theme.ActionBarBgColor));
				if (color == Color.WHITE)
				{
					refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
					searchItem.setIcon(R.drawable.ic_search_white_24dp);
				}
				else
				{
					refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
					searchItem.setIcon(R.drawable.ic_search_black_24dp);
				}
			}
			else
			{
				searchItem.setVisible(false);
			}
		}
		catch (Exception ex)
		{
			ErrorLogger.log(ex);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menu_refresh:
				// run refresh task
				if (loadTask == null || loadTask.status == BaseTask.Status.FINISHED)
				{
					loadTask = new LoadCardsTask();
					loadTask.execute();
				}

				break;
		}
		// The super result is returned for every item, the refresh item included.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Results with request code 111 rebuild both cards; results with any other code are
		// ignored here.
		if (requestCode == 111)
		{
			loadTask = new LoadCardsTask();
			loadTask.execute();
		}
	}

	/**
	 * Fills in missing forum and user data in the background and then rebuilds both cards on the
	 * main thread. The cards are built whether or not the background step succeeded.
	 */
	private final class LoadCardsTask extends BaseTask
	{
		@Override
		protected final Object doInBackground()
		{
			return loadAccountState();
		}

		/**
		 * Returns true when the cache calls finish and false when any of them throws; the
		 * exception is logged and onPostExecute does not read the result.
		 */
		private Boolean loadAccountState()
		{
			try
			{
				// load forum from cache
				if (account.forum == null)
				{
					appContext.forumCache.loadForum(moduleId);
				}

				if (account.user == null)
				{
					// Credentials from the stored credentials are copied into the forum cache only
					// when the cache has none, and this happens before loadUser is called for the
					// module.
					if (!appContext.forumCache.hasCredentials())
					{
						String user = appContext.credentials.getUser(account);
						String password = appContext.credentials.getPassword(account);
						appContext.forumCache.saveCredentials(user, password);
					}

					// load user from cache
					appContext.forumCache.loadUser(moduleId);
				}

				return true;
			}
			catch (Exception ex)
			{
				ErrorLogger.log(ex);
			}

			return false;
		}

		@Override
		protected final void onCancelled()
		{
		}

		@Override
		protected final void onPostExecute(Object result)
		{
			// When the fragment is no longer attached the rebuild is skipped, because getString
			// and getActivity need an attached fragment.
			if (!isAdded())
			{
				return;
			}

			// init builds the header and rows from the account's current state, so each load
			// reflects sign-in changes.
			AccountCard accountCard = new AccountCard(appContext);
			accountCard.init();

			// Cards are rebuilt from the current account on every load so the items follow the
			// sign-in state. Only the first load calls setCard; later loads hand the new card to
			// the existing view through replaceCard.
			if (ForumAccountFragment.this.accountCard.getCard() == null)
				ForumAccountFragment.this.accountCard.setCard(accountCard);
			else
				ForumAccountFragment.this.accountCard.replaceCard(accountCard);

			ForumAccountFragment.this.accountCard.setVisibility(View.VISIBLE);

			ForumCard forumCard = new ForumCard(appContext);
			forumCard.init();

			if (ForumAccountFragment.this.forumCard.getCard() == null)
				ForumAccountFragment.this.forumCard.setCard(forumCard);
			else
				ForumAccountFragment.this.forumCard.replaceCard(forumCard);

			ForumAccountFragment.this.forumCard.setVisibility(View.VISIBLE);

			// Fades the progress bar out; ProgressHideListener hides it when the animation ends,
			// since a view animation alone does not change visibility.
			try
			{
				if (getView() != null)
				{
					ProgressBar progressBar = getView().findViewById(R.id.progress);
					Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out_fast);
					animation.setAnimationListener(new ProgressHideListener(progressBar));
					progressBar.startAnimation(animation);
				}
			}
			catch (Exception ex)
			{
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected final void onPreExecute()
		{
			// show the progress bar while loading
			try
			{
				// If the fragment has no view yet, the null dereference is caught and logged, and
				// the load continues without a progress bar.
				getView().findViewById(R.id.progress).setVisibility(View.VISIBLE);
			}
			catch (Exception ex)
			{
				ErrorLogger.log(ex);
			}
		}
	}

	/**
	 * Card for the account itself: a header with the user's name and avatar and a list of account
	 * actions. The rows depend on sign-in state and account permissions.
	 */
	public final class AccountCard extends CardWithList
	{

		private List<ListObject> items;

		public AccountCard(final Context context)
		{
			super(context);
		}

		@Override
		protected final CardHeader initCardHeader()
		{
			AccountHeader header = new AccountHeader(mContext);
			// Signed out, or signed in with an empty user name: the header shows the generic
			// account title and avatarUrl stays null, so the themed default avatar is used.
			if (!account.isSignedIn() || TextUtils.isEmpty(account.user.name))
			{
				header.mTitle = getString(R.string.account);
			}
			else
			{
				header.mTitle = account.user.name;
				header.avatarUrl = account.user.avatarUrl;
			}
			return header;
		}

		@Override
		protected final void initCard()
		{
			setShadow(false);
		}

		@Override
		protected final List<ListObject> initChildren()
		{
			items = new ArrayList<ListObject>();
			// Rows appear in the order of these checks. Example: signed out with signUpEnabled "1"
			// gives Sign in, Sign up; signed in with both messaging and conversations allowed
			// gives Messages, Conversations, Profile, Sign out.
			if (!account.isSignedIn())
			{
				AccountItem item = new AccountItem(this);
				item.label = getString(R.string.sign_in);
				item.action = "SIGNIN";
				item.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(item);
			}
			// The sign-up flag is a string and must equal "1"; a null forum or a null flag hides
			// the row.
			if (!account.isSignedIn() && account.forum != null && account.forum.signUpEnabled != null
					&& account.forum.signUpEnabled.equals("1"))
			{
				AccountItem item = new AccountItem(this);
				item.label = getString(R.string.sign_up);
				item.action = "SIGNUP";
				item.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(item);
			}
			if (account.isSignedIn() && account.canMessage())
			{
				AccountItem item = new AccountItem(this);
				item.label = getString(R.string.messages);
				item.action = "MESSAGE";
				item.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(item);
			}
			if (account.isSignedIn() && account.canConverse())
			{
				AccountItem item = new AccountItem(this);
				item.label = getString(R.string.conversations);
				item.action = "CONVERSATION";
				item.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(item);
			}
			if (account.isSignedIn())
			{
				AccountItem item = new AccountItem(this);
				item.label = getString(R.string.profile);
				item.action = "PROFILE";
				item.iconRes = R.drawable.ic_account_circle_grey600_48dp;
				items.add(item);
			}
			if (account.isSignedIn())
			{
				AccountItem item = new AccountItem(this);
				item.label = getString(R.string.sign_out);
				item.action = "SIGNOUT";
				item.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(item);
			}

			return items;
		}

		/**
		 * Header layout with an avatar image and a title themed for dark or light backgrounds.
		 */
		public final class AccountHeader extends CardHeader
		{
			/**
			 * Set only by initCardHeader for a signed-in user with a non-empty name.
			 */
			public String avatarUrl;

			public AccountHeader(final Context context)
			{
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public final void setupInnerViewElements(final View view)
			{
				if (view == null)
					return;

				// header icon
				SimpleDraweeView iconView = view.findViewById(R.id.card_header_ico);
				if (iconView != null)
				{
					try
					{
						// An empty URL loads the default avatar resource that matches the theme;
						// otherwise the URL is parsed and fetched by Fresco. Passing the old
						// controller lets Fresco reuse it, and errors are logged rather than
						// thrown.
						if (TextUtils.isEmpty(avatarUrl))
						{
							if (appContext.settings.theme.PrimaryBgColor.equals("DARK"))
							{
								iconView.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_dark).build()).setAutoPlayAnimations(false)
										.setOldController(iconView.getController()).build());
							}
							else
							{
								iconView.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_light).build()).setAutoPlayAnimations(false)
										.setOldController(iconView.getController()).build());
							}
						}
						else
						{
							iconView.setController(Fresco.newDraweeControllerBuilder()
									.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl)).build()).setAutoPlayAnimations(false)
									.setOldController(iconView.getController()).build());
						}
					}
					catch (Exception ex)
					{
						ErrorLogger.log(ex);
					}
				}

				// header title
				TextView titleView = view.findViewById(R.id.card_header_title);
				if (titleView != null)
				{
					titleView.setText(mTitle);

					// Title colour follows the same "DARK" check as the layouts.
					if (appContext.settings.theme.PrimaryBgColor.equals("DARK"))
					{
						titleView.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
					}
					else
					{
						titleView.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
					}
				}
			}
		}

		@Override
		public final int getChildLayoutId()
		{
			// Row layout follows the theme, so both cards share the same dark and light row
			// designs.
			if (appContext.settings.theme.PrimaryBgColor.equals("DARK"))
			{
				return R.layout.forum_account_cardwithlist_item_dark;
			}
			else
			{
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}

		@Override
		public final View setupChildView(final ListObject object, final View convertView)
		{
			// convertView is expected to be inflated from getChildLayoutId, which holds these
			// three ids.
			TextView labelView = convertView.findViewById(R.id.row_label);
			TextView valueView = convertView.findViewById(R.id.row_value);
			ImageView iconView = convertView.findViewById(R.id.icon);

			AccountItem item = (AccountItem) object;
			labelView.setText(item.label);
			// value is never assigned in this code, and TextView shows a null text as empty, so
			// the value column stays blank.
			valueView.setText(item.value);

			iconView.setImageResource(item.iconRes);
			// Every row icon gets the same tint: alpha 200 of 255 over RGB 60, 178, 239.
			iconView.setColorFilter(Color.argb(200, 60, 178, 239));
			return convertView;
		}

		/**
		 * One row of the account card; action is the key the click listener switches on.
		 */
		public final class AccountItem extends DefaultListObject
		{
			public String label;
			public String value;
			public int iconRes;
			public String action;

			public AccountItem(final Card card)
			{
				super(card);
				setOnItemClickListener(new OnItemClickListener()
				{

					@Override
					public final void onItemClick(final ListObject object)
					{
						// Dispatches on the action string, and actions that match no branch do
						// nothing. Each started activity receives the module id.
						AccountItem accountItem = (AccountItem) object;
						if (accountItem.action.equals("MESSAGE"))
						{
							Intent intent = new Intent(appContext, ForumMessageActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						}
						else if (accountItem.action.equals("CONVERSATION"))
						{
							Intent intent = new Intent(appContext, ForumConversationActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						}
						else if (accountItem.action.equals("SETTINGS"))
						{
							Intent intent = new Intent(appContext, ForumSettingsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						}
						else if (accountItem.action.equals("PEOPLE"))
						{
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						}
						else if (accountItem.action.equals("PROFILE"))
						{
							// Checked again at click time, because the account may have signed out
							// since the card was built.
							if (account.isSignedIn())
							{
								Intent intent = new Intent(appContext, ForumProfileActivity.class);
								intent.putExtra("ARG_MODULE_ID", moduleId);
								intent.putExtra("ARG_USER_NAME", account.user.name);
								intent.putExtra("ARG_USER_ID", account.user.id);
								getActivity().startActivity(intent);
							}
						}
						else if (accountItem.action.equals("SIGNIN"))
						{
							Intent intent = new Intent(appContext, ForumSignInActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							// Started through the host activity with request code 3; the sign-up
							// branch below uses 7.
							getActivity().startActivityForResult(intent, 3);
						}
						else if (accountItem.action.equals("SIGNUP"))
						{
							Intent intent = new Intent(appContext, ForumSignUpActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivityForResult(intent, 7);
						}
						else if (accountItem.action.equals("SIGNOUT"))
						{
							// Sign-out happens only after the user confirms in this dialog;
							// choosing No just closes it.
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setIcon(android.R.drawable.ic_dialog_alert).setMessage(getString(R.string.sign_out_prompt))
									.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											// The in-memory user is cleared first, then the stored
											// user and password are removed, then the cache is
											// refreshed in the background, and finally
											// MainActivity is told to refresh.
											account.user = null;
											appContext.credentials.removeUser(account, null);
											appContext.credentials.removePassword(account, null);
											new AccountSignOutTask().execute();
											((MainActivity) getActivity()).refresh();
										}
									}).setNegativeButton(getString(R.string.no), null).show();

						}
					}
				});
			}
		}

	}

	/**
	 * Card for forum-wide screens: People when the rules allow it, and Statistics always.
	 */
	public final class ForumCard extends CardWithList
	{

		private List<ListObject> items;

		public ForumCard(final Context context)
		{
			super(context);
		}

		@Override
		protected final CardHeader initCardHeader()
		{
			ForumHeader header = new ForumHeader(mContext);
			// The title is always the fixed forum string; iconUrl is never set in this code, so
			// the header icon is hidden.
			header.mTitle = getString(R.string.forum);
			return header;
		}

		@Override
		protected final void initCard()
		{
			setShadow(false);
		}

		@Override
		protected final List<ListObject> initChildren()
		{
			items = new ArrayList<ListObject>();
			// Because && binds tighter than ||, People needs a known forum, an unrestricted
			// account, and either the people flag equal to "1" or a signed-in user.
			if (account.forum != null && !account.isRestricted()
					&& (account.forum.peopleEnabled != null && account.forum.peopleEnabled.equals("1") || account.isSignedIn()))
			{
				ForumItem item = new ForumItem(this);
				item.label = getString(R.string.people);
				item.action = "PEOPLE";
				item.iconRes = R.drawable.ic_group_grey600_48dp;
				items.add(item);
			}

			// Statistics is added in every case, so this card always has at least one row.
			ForumItem item = new ForumItem(this);
			item.label = getString(R.string.statistics);
			item.action = "STATISTICS";
			item.iconRes = R.drawable.ic_view_list_grey600_18dp;
			items.add(item);

			return items;
		}

		public final class ForumHeader extends CardHeader
		{
			public String iconUrl;

			public ForumHeader(final Context context)
			{
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public final void setupInnerViewElements(final View view)
			{
				if (view == null)
					return;

				// header icon
				SimpleDraweeView iconView = view.findViewById(R.id.card_header_ico);
				if (iconView != null)
				{
					// Without an icon URL the icon view is removed from the layout, so the title
					// takes its place.
					if (TextUtils.isEmpty(iconUrl))
					{
						iconView.setVisibility(View.GONE);
					}
					else
					{
						try
						{
							iconView.setController(Fresco.newDraweeControllerBuilder()
									.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(iconUrl)).build()).setAutoPlayAnimations(false)
									.setOldController(iconView.getController()).build());
						}
						catch (Exception ex)
						{
							ErrorLogger.log(ex);
						}
					}
				}

				// header title
				TextView titleView = view.findViewById(R.id.card_header_title);
				if (titleView != null)
				{
					titleView.setText(mTitle);

					// Title colour follows the same theme check as the account header.
					if (appContext.settings.theme.PrimaryBgColor.equals("DARK"))
					{
						titleView.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
					}
					else
					{
						titleView.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
					}
				}
			}
		}

		@Override
		public final int getChildLayoutId()
		{
			// Row layout follows the theme, in the same way as the account card rows.
			if (appContext.settings.theme.PrimaryBgColor.equals("DARK"))
			{
				return R.layout.forum_account_cardwithlist_item_dark;
			}
			else
			{
				return R.layout.forum_account_cardwithlist_item_light;
			}
		}

		@Override
		public final View setupChildView(final ListObject object, final View convertView)
		{
			TextView labelView = convertView.findViewById(R.id.row_label);
			TextView valueView = convertView.findViewById(R.id.row_value);
			ImageView iconView = convertView.findViewById(R.id.icon);

			// Binds a forum row the same way the account card does, with the same blank value
			// column and the same icon tint.
			ForumItem item = (ForumItem) object;
			labelView.setText(item.label);
			valueView.setText(item.value);

			iconView.setImageResource(item.iconRes);
			iconView.setColorFilter(Color.argb(200, 60, 178, 239));
			return convertView;
		}

		public final class ForumItem extends DefaultListObject
		{
			public String label;
			public String value;
			public int iconRes;
			public String action;

			public ForumItem(final Card card)
			{
				super(card);
				setOnItemClickListener(new OnItemClickListener()
				{

					@Override
					public final void onItemClick(final ListObject object)
					{
						// Only STATISTICS and PEOPLE lead anywhere; any other action does nothing.
						ForumItem forumItem = (ForumItem) object;
						if (forumItem.action.equals("STATISTICS"))
						{
							Intent intent = new Intent(appContext, ForumStatisticsActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						}
						else if (forumItem.action.equals("PEOPLE"))
						{
							Intent intent = new Intent(appContext, ForumPeopleActivity.class);
							intent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivity(intent);
						}
					}
				});
			}
		}

	}

	/**
	 * Sign-out work that touches the cache off the main thread.
	 */
	private final class AccountSignOutTask extends BaseTask
	{
		private boolean loaded;

		@Override
		protected final Object doInBackground()
		{
			// The cache refresh runs before the cached user and password are cleared; its result
			// is kept in loaded.
			loaded = appContext.forumCache.refreshAccount(moduleId);
			appContext.forumCache.user = null;
			appContext.forumCache.password = null;
			return null;
		}

		@Override
		protected final void onCancelled()
		{

		}

		@Override
		protected final void onPostExecute(Object result)
		{
			try
			{
				// Exceptions from the attachment check are logged and never reach the main thread.
				isAdded();
			}
			catch (Exception ex)
			{
				ErrorLogger.log(ex);
			}
		}

		@Override
		protected final void onPreExecute()
		{

		}
	}

	/**
	 * Hides the given progress bar once its fade-out animation ends.
	 */
	final class ProgressHideListener implements Animation.AnimationListener
	{
		private ProgressBar progressBar;

		public ProgressHideListener(ProgressBar progressBar)
		{
			// Holds the bar passed in by onPostExecute; onAnimationEnd sets that same instance to
			// GONE.
			this.progressBar = progressBar;
		}

		@Override
		public final void onAnimationEnd(Animation animation)
		{
			this.progressBar.setVisibility(View.GONE);
		}

		@Override
		public final void onAnimationRepeat(Animation animation)
		{
		}

		@Override
		public final void onAnimationStart(Animation animation)
		{
		}
	}

	/**
	 * Returning false lets the SearchView apply its default close behaviour.
	 */
	@Override
	public final boolean onClose()
	{
		return false;
	}

	@Override
	public final boolean onQueryTextChange(String newText)
	{
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String query)
	{
		// Hands the query and module id to the search screen.
		Intent intent = new Intent(appContext, ForumSearchActivity.class);
		intent.putExtra("ARG_MODULE_ID", moduleId);
		intent.putExtra("ARG_SEARCH_QUERY", query);
		getActivity().startActivity(intent);
		// Collapses the search view after submit so it does not stay expanded over the action bar.
		searchItem.collapseActionView();
		// Returning true marks the submit as handled, so the SearchView does not launch its own
		// search intent as well.
		return true;
	}

}
