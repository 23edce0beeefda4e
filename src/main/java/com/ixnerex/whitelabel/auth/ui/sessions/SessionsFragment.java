/*
 * Lists the user's sessions and lets the other sessions be closed by swiping. onViewCreated reads
 * the access token, user id and referrer, sets up the toolbar, the list and the swipe helper, then
 * loadSessions asks the backend. Its answer fills the current-session row and a SessionAdapter
 * over the other sessions. showState switches between the content, empty and network-failure
 * blocks, and the loadSessions callbacks return early once the view is destroyed.
 */
package com.ixnerex.whitelabel.auth.ui.sessions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.databinding.AthFragmentSessionBinding;
import com.ixnerex.whitelabel.auth.model.Device;
import com.ixnerex.whitelabel.auth.model.LogoutRequest;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.response.SessionsResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.ui.utils.ToolbarConfigurator;
import com.ixnerex.whitelabel.auth.util.DateUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's open sessions: this device's on top, the others in a list. Swiping another session
 * away closes it at the backend; if that fails the row comes back.
 */
public class SessionsFragment extends Fragment {

	public static final String TAG = SessionsFragment.class.getSimpleName();
	private static final String ACCESS_TOKEN = "SessionsFragment.ACCESS_TOKEN";
	private static final String USER_ID = "SessionsFragment.USER_ID";
	private static final String DEVICE_ID = "SessionsFragment.DEVICE_ID";
	private static final String REFERRER = "SessionsFragment.REFERRER";

	/**
	 * Null outside the view's lifetime; network callbacks check it before touching views.
	 */
	private AthFragmentSessionBinding binding;
	/**
	 * Created anew on each successful load; closeSession ignores swipes until it exists.
	 */
	private SessionAdapter adapter;
	private String accessToken;
	private String userId;
	private String referrer;

	public static SessionsFragment newInstance(String accessToken, String userId, String deviceId, String referrer) {
		SessionsFragment fragment = new SessionsFragment();
		Bundle args = new Bundle();
		args.putString(ACCESS_TOKEN, accessToken);
		args.putString(USER_ID, userId);
		args.putString(DEVICE_ID, deviceId);
		args.putString(REFERRER, referrer);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = AthFragmentSessionBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			accessToken = args.getString(ACCESS_TOKEN);
			userId = args.getString(USER_ID);
			referrer = args.getString(REFERRER);
		}
		ToolbarConfigurator.instance((AppCompatActivity) requireActivity(), binding.toolbarFragmentsession)
				.hasBackButton()
				.setTitle(R.string.wl_core_sessions_title)
				.configure();
		binding.toolbarFragmentsession.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
		binding.textviewFragmentsessionEmpty.setText(R.string.wl_core_sessions_empty);
		binding.textviewFragmentsessionFailnetworkTitle.setText(R.string.ath_alert_network_error_message);
		binding.recyclerviewFragmentsession.setLayoutManager(new LinearLayoutManager(requireContext()));
		// A swipe in either direction closes the session; dragging is off, since there are no drag
		// flags and onMove refuses.
		new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
			@Override
			public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
								  @NonNull RecyclerView.ViewHolder target) {
				return false;
			}

			@Override
			public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
				// The binding position can be NO_POSITION while the adapter is changing;
				// closeSession ignores that case.
				closeSession(viewHolder.getBindingAdapterPosition());
			}
		}).attachToRecyclerView(binding.recyclerviewFragmentsession);
		loadSessions();
	}

	private void loadSessions() {
		binding.loadinglayoutFragmentsession.show();
		LoginConnector.getSessions(userId, accessToken, null, referrer).enqueue(new Callback<SessionsResponse>() {
			@Override
			public void onResponse(Call<SessionsResponse> call, Response<SessionsResponse> response) {
				// The answer may come after the view is destroyed, so nothing is touched then.
				if (binding == null) {
					return;
				}
				binding.loadinglayoutFragmentsession.hide();
				if (response.isSuccessful() && response.body() != null) {
					showSessions(response.body());
				} else {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Get sessions failed with code " + response.code());
					// A non-2xx code or an empty body shows only the network failure block, the
					// same as a transport failure.
					showState(false, false, true);
				}
			}

			@Override
			public void onFailure(Call<SessionsResponse> call, Throwable t) {
				// Tracked before the binding check, so the failure is recorded even after the view
				// is gone.
				NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Get sessions failed. Exception message is %s", t.getMessage());
				if (binding == null) {
					return;
				}
				binding.loadinglayoutFragmentsession.hide();
				showState(false, false, true);
			}
		});
	}

	private void showSessions(SessionsResponse sessions) {
		Device current = sessions.current;
		// The current-session row hides when the backend reports none; its date line puts the
		// formatted last-used date into a string resource.
		binding.itemFragmentsessionActivesession.getRoot().setVisibility(current != null ? View.VISIBLE : View.GONE);
		if (current != null) {
			binding.itemFragmentsessionActivesession.textviewItemsessionHost.setText(current.name);
			binding.itemFragmentsessionActivesession.textviewItemsessionDate.setText(
					getString(R.string.ath_textview_itemsession_date, DateUtils.format(current.lastUsedDate)));
		}
		// The others are copied into a new ArrayList; a null list becomes an empty one, which
		// leads to the empty state.
		ArrayList<Device> others = sessions.others != null ? new ArrayList<>(sessions.others) : new ArrayList<>();
		adapter = new SessionAdapter(requireContext(), others);
		binding.recyclerviewFragmentsession.setAdapter(adapter);
		showState(true, others.isEmpty(), false);
	}

	/**
	 * The three flags are independent; for example, showState(true, true, false) shows the content
	 * block with the current session, hides the others header and list, and shows the empty
	 * message, while showState(false, false, true) hides everything but the network failure block.
	 */
	private void showState(boolean content, boolean empty, boolean networkFailure) {
		binding.linearlayoutFragmentsessionContent.setVisibility(content ? View.VISIBLE : View.GONE);
		binding.linearlayoutFragmentsesionOthers.setVisibility(content && !empty ? View.VISIBLE : View.GONE);
		binding.recyclerviewFragmentsession.setVisibility(content && !empty ? View.VISIBLE : View.GONE);
		binding.linearlayoutFragmentsessionEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
		binding.textviewFragmentsessionEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
		binding.linearlayoutFragmentsessionFailnetwork.setVisibility(networkFailure ? View.VISIBLE : View.GONE);
		binding.textviewFragmentsessionFailnetworkTitle.setVisibility(networkFailure ? View.VISIBLE : View.GONE);
	}

	/** Marks the row as closing, then closes that session; a failure puts the row back. */
	private void closeSession(int position) {
		// Also ignores swipes before the first successful load, when there is no adapter yet.
		if (adapter == null || position == RecyclerView.NO_POSITION) {
			return;
		}
		final Device device = adapter.getSession(position);
		// removeItem is called at once, before the backend answers.
		adapter.removeItem(position);
		LoginConnector.closeSession(accessToken, new LogoutRequest(device.id, userId), referrer).enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				if (response.isSuccessful()) {
					// On success deleteSession is called and the state is recomputed, showing the
					// empty block once the adapter's count reaches 0, unless the view is gone.
					adapter.deleteSession(device);
					if (binding != null) {
						showState(true, adapter.getItemCount() == 0, false);
					}
				} else {
					NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Close session failed with code " + response.code());
					// On an error code, as on a transport failure, the same device is passed back
					// to the adapter's addItem.
					adapter.addItem(device);
				}
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Close session failed. Exception message is %s", t.getMessage());
				adapter.addItem(device);
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the views; later callbacks see null and skip their UI updates.
		binding = null;
	}
}
