/*
 * Builds the settings screen as one flat recycler list of mixed objects, where each inner
 * RecyclerViewType declares the item class it binds: section-header strings, pluggable
 * configuration menu items, a Google +1 share row and an about row. buildView fills the list in
 * display order, filtering the pluggable general and legal items against the cached current
 * configuration. The +1 button helper is created when its row's view holder is built, and the
 * fragment then passes onResume and onActivityResult on to it. The fragment instance is retained
 * across activity re-creation.
 */
package com.ixnerex.ui.config;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnerex.AppLibApplication;
import com.ixnerex.applib.R;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.google.plus.GooglePlusOneButtonHelper;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.context.InstallationContext;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.plus.DespegarGooglePlusOneButtonHelper;
import com.ixnerex.core.plugable.AbstractPlugableConfigurationMenuItem;
import com.ixnerex.core.plugable.PlugableComponentManager;
import com.google.android.gms.plus.PlusOneButton;

import java.util.List;

public class ConfigurationFragment extends AbstractRecyclerFragment {

	/**
	 * Null until the +1 row's view holder is created, and it stays null whenever Google Play
	 * services are unavailable, because that row is then never added.
	 */
	private GooglePlusOneButtonHelper googlePlusOneButtonHelper;

	public ConfigurationFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retaining the instance keeps fields such as googlePlusOneButtonHelper when the host
		// activity is re-created.
		setRetainInstance(true);
	}

	@Override
	protected Boolean isSimpleModeEnabled() {
		return true;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter is rebuilt each time the view is created, so the list reflects the
		// configuration at that moment.
		buildView(savedInstanceState);
	}

	private void buildView(Bundle savedInstanceState) {
		// complexItems below holds objects of just these four classes: String,
		// AbstractPlugableConfigurationMenuItem, SharePlusOneItem and AboutItem.
		List<RecyclerViewType> recyclerViewTypes = Lists.newArrayList(new ConfigurationItemRecyclerViewType(), new StringRecyclerViewType(),
				new SharePlusOneRecyclerViewType(), new AboutRecyclerViewType());

		// Insertion order is display order: the general header, then the visible general items,
		// the legal header and its items, optionally the share header and +1 row, and finally the
		// about header and about row.
		List<Object> complexItems = Lists.<Object> newArrayList();
		// Headers are added unconditionally, so a section header still appears when hasToShown
		// rejects every item under it.
		complexItems.add(getResources().getString(R.string.appConfigurationSectionGeneral));
		PlugableComponentManager<AbstractPlugableConfigurationMenuItem> plugableGeneralManager = AppLibApplication.get().getPlugableGeneralConfigurationMenuItemManager();
		for (AbstractPlugableConfigurationMenuItem each : plugableGeneralManager.getAll()) {
			// The cached configuration is fetched again for each item; an item is listed only when
			// hasToShown returns true for it.
			if (each.hasToShown(CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration())) {
				complexItems.add(each);
			}
		}
			
		complexItems.add(getResources().getString(R.string.appConfigurationSectionLegalInfo));
		PlugableComponentManager<AbstractPlugableConfigurationMenuItem> plugableLegalManager = AppLibApplication.get().getPlugableLegalConfigurationMenuItemManager();
		for (AbstractPlugableConfigurationMenuItem each : plugableLegalManager.getAll()) {
			if (each.hasToShown(CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration())) {
				complexItems.add(each);
			}
		}

		// The share section is skipped without Play services, which leaves
		// googlePlusOneButtonHelper null.
		if (GooglePlayUtils.isGooglePlayServicesAvailable(getActivity())) {
			complexItems.add(getResources().getString(R.string.appShare));
			complexItems.add(new SharePlusOneItem());
		}

		complexItems.add(getResources().getString(R.string.appAbout));
		// The version name and installation id are read once here, when the list is built.
		complexItems.add(new AboutItem(getString(R.string.appVersion), AppUtils.getVersionName(), InstallationContext.get().getInstallationId()));

		setAdapter(new RecyclerViewAdapter(recyclerViewTypes, complexItems));
	}

	@Override
	public void onResume() {
		super.onResume();

		// The null check covers the time before the +1 row is bound and screens where that row is
		// absent.
		if (googlePlusOneButtonHelper != null) {
			googlePlusOneButtonHelper.onResume();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Activity results are passed on only once the helper exists.
		if (googlePlusOneButtonHelper != null) {
			googlePlusOneButtonHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Casts the host activity; it assumes the fragment runs inside ConfigurationActivity, and any
	 * other host would throw ClassCastException when a menu item is selected.
	 */
	private ConfigurationActivity getConfigurationActivity() {
		return (ConfigurationActivity) getActivity();
	}

	/**
	 * The view fields are left empty by the constructor and filled by
	 * AboutRecyclerViewType.createViewHolderFromView.
	 */
	private static class AboutViewHolder extends RecyclerView.ViewHolder {

		public TextView labelView;
		public TextView titleView;
		public TextView installationIdView;

		public AboutViewHolder(View itemView) {
			super(itemView);
		}

	}

	private static class SharePlusOneViewHolder extends RecyclerView.ViewHolder {

		public SharePlusOneViewHolder(View itemView) {
			super(itemView);
		}

	}

	private static class StringViewHolder extends RecyclerView.ViewHolder {

		public TextView textView;

		public StringViewHolder(View itemView) {
			super(itemView);
		}

	}

	private static class ConfigurationItemViewHolder extends RecyclerView.ViewHolder {

		public TextView configurationTitle;
		public TextView configurationLabel;

		public ConfigurationItemViewHolder(View itemView) {
			super(itemView);
		}
	}

	/**
	 * Carries the about row's texts: the version label and value, plus the installation id
	 * captured when the list was built.
	 */
	private static class AboutItem {

		public String versionLabel;
		public String versionValue;
		public String installationId;

		public AboutItem(String versionLabel, String versionValue, String installationId) {
			this.versionLabel = versionLabel;
			this.versionValue = versionValue;
			this.installationId = installationId;
		}

	}

	/**
	 * Carries no data; its class alone routes the entry to SharePlusOneRecyclerViewType.
	 */
	private static class SharePlusOneItem {
	}

	private class AboutRecyclerViewType extends RecyclerViewType<AboutItem, AboutViewHolder> {

		@Override
		protected Class<AboutItem> getItemClass() {
			return AboutItem.class;
		}

		@Override
		protected Integer getLayoutResourceId() {
			return R.layout.configuration_about_item;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolderFromView(View view) {
			AboutViewHolder viewHolder = new AboutViewHolder(view);
			viewHolder.titleView = findView(view, R.id.footer_title);
			viewHolder.labelView = findView(view, R.id.footer_label);
			viewHolder.installationIdView = findView(view, R.id.installationIdValue);

			// The tap handler that opens debug settings is attached only when the app context
			// allows debug settings to be shown.
			if (AppLibApplication.get().getAppContext().displayDebugSettings()) {
				view.findViewById(R.id.about).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AppLibApplication.get().getDebugContext().launchActivityDebugSettingsActivity();
					}
				});
			}

			// Tapping the installation id copies the current id from InstallationContext to the
			// clipboard under the appInstallationId label, then shows a short toast confirming the
			// copy.
			view.findViewById(R.id.installationId).setOnClickListener(new View.OnClickListener() {
				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// CLIPBOARD_SERVICE is a static Context constant, read here through the
					// activity instance.
					ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText(ConfigurationFragment.this.getString(R.string.appInstallationId), InstallationContext.get().getInstallationId());
					clipboard.setPrimaryClip(clip);
					ToastUtils.showToast(getActivity().getString(R.string.appInstallationIdCopied), Toast.LENGTH_SHORT);
				}
			});
			return viewHolder;
		}

		@Override
		public AbstractRecyclerFragment getAbstractRecyclerFragment() {
			return ConfigurationFragment.this;
		}

		@Override
		public void fillHolderFromItem(AboutItem item, AboutViewHolder holder) {
			holder.titleView.setText(item.versionLabel);
			holder.labelView.setText(item.versionValue);
			holder.installationIdView.setText(item.installationId);
		}

	}

	private class SharePlusOneRecyclerViewType extends RecyclerViewType<SharePlusOneItem, SharePlusOneViewHolder> {

		@Override
		protected Class<SharePlusOneItem> getItemClass() {
			return SharePlusOneItem.class;
		}

		@Override
		protected Integer getLayoutResourceId() {
			return R.layout.configuration_share_plusone_item;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolderFromView(View view) {
			SharePlusOneViewHolder viewHolder = new SharePlusOneViewHolder(view);
			PlusOneButton plusOneButton = findView(view, R.id.plusOneButton);
			// Each new view holder replaces the helper, so the fragment forwards to the most
			// recently created button. onResume is called at once because the fragment's own
			// onResume may already have run while the field was still null.
			googlePlusOneButtonHelper = new DespegarGooglePlusOneButtonHelper(ConfigurationFragment.this, plusOneButton);
			googlePlusOneButtonHelper.onResume();
			return viewHolder;
		}

		@Override
		public AbstractRecyclerFragment getAbstractRecyclerFragment() {
			return ConfigurationFragment.this;
		}

		/**
		 * Nothing to bind, since the button was set up when the view holder was created.
		 */
		@Override
		public void fillHolderFromItem(SharePlusOneItem item, SharePlusOneViewHolder holder) {
		}

	}

	private class StringRecyclerViewType extends RecyclerViewType<String, StringViewHolder> {

		@Override
		protected Integer getLayoutResourceId() {
			return R.layout.configuration_section_header;
		}

		@Override
		protected Class<String> getItemClass() {
			return String.class;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolderFromView(View view) {
			StringViewHolder viewHolder = new StringViewHolder(view);
			// The header text view is looked up once per holder and reused whenever the holder is
			// filled again.
			viewHolder.textView = (TextView) view.findViewById(R.id.configurationSectionName);
			return viewHolder;
		}

		@Override
		public void fillHolderFromItem(String item, StringViewHolder holder) {
			holder.textView.setText(item);
		}

		@Override
		public AbstractRecyclerFragment getAbstractRecyclerFragment() {
			return ConfigurationFragment.this;
		}

	}

	private class ConfigurationItemRecyclerViewType extends RecyclerViewType<AbstractPlugableConfigurationMenuItem, ConfigurationItemViewHolder> {

		@Override
		protected Class<AbstractPlugableConfigurationMenuItem> getItemClass() {
			return AbstractPlugableConfigurationMenuItem.class;
		}

		@Override
		protected Integer getLayoutResourceId() {
			return R.layout.configuration_item;
		}

		@Override
		public RecyclerView.ViewHolder createViewHolderFromView(View view) {
			ConfigurationItemViewHolder holder = new ConfigurationItemViewHolder(view);
			holder.configurationTitle = (TextView) view.findViewById(R.id.title);
			holder.configurationLabel = (TextView) view.findViewById(R.id.label);
			return holder;
		}

		@Override
		public void fillHolderFromItem(AbstractPlugableConfigurationMenuItem configurationItem, ConfigurationItemViewHolder holder) {
			// The title comes from the item's string resource id, and the label from the item's
			// value for the cached current configuration.
			holder.configurationTitle.setText(getContext().getString(configurationItem.getTitleResId()));
			holder.configurationLabel.setText(configurationItem.getValue(CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration()));
		}

		@Override
		public void onItemSelected(AbstractPlugableConfigurationMenuItem item, View view) {
			// Selecting an item lets the item start its own activity from the host
			// ConfigurationActivity, passing the cached configuration.
			item.startActivity(ConfigurationFragment.this.getConfigurationActivity(), CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());
		}

		@Override
		public AbstractRecyclerFragment getAbstractRecyclerFragment() {
			return ConfigurationFragment.this;
		}

	}

	@Override
	protected Boolean isDividerItemDecorationEnabled() {
		return true;
	}
}
