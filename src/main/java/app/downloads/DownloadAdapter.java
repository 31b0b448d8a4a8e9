/*
 * Backs a RecyclerView list of downloadable video items. Each item is drawn as a two-sided flip
 * card with a download-state button, and a loading-footer row can be added at the end. Rows are
 * drawn through BaseViewHolder.bind, and play, info and long-press taps go to an
 * ItemActionListener by position. The action button asks the download manager for the item's
 * current state. It then pauses, resumes, starts or removes the download, or opens a menu, and in
 * most of these paths reports the new state through AppUtils.updateDownloadState before changing
 * the icon. Selection is tracked by position in two sparse arrays plus a static selectedPosition
 * that tells the next bind which row should play its flip. The database, user id, download manager
 * and service client are fetched in onCreateViewHolder, so the remove and action paths depend on
 * at least one holder having been created.
 */
package app.downloads;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.MovieService;
import app.data.AppUtils;
import app.data.BaseViewHolder;
import app.data.DatabaseHelper;
import app.data.FlipAnimator;
import downloads.DownloadHelper;
import downloads.DownloadManager;
import downloads.MediaSourceFactory;
import network.ServiceLocator;

import com.bumptech.glide.Glide;
import com.cyvitra.pro.R;
import com.cyvitra.pro.models.Item;
import com.cyvitra.pro.utility.ConnectivityReceiver;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.scheduler.Requirements;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import androidx.navigation.Navigation;

public class DownloadAdapter extends RecyclerView.Adapter {

    // List of Models
    private List<Item> items;
    // Interface implementation
    private final ItemActionListener listener;
    // View Types
    private boolean hasLoadingFooter = false;

    /**
     * Used for Glide loads, dialogs, toasts, preferences, connectivity checks and the download
     * helpers; inflation uses the parent's context instead.
     */
    private Context context;
    FragmentManager fragmentManager;
    /**
     * Static, so one value is shared by every adapter instance. It holds the position just
     * toggled, with -1 meaning none, and bind consumes it so the flip plays once.
     */
    private static int selectedPosition = -1;

    /**
     * Positions currently selected, keyed by adapter position rather than item id.
     */
    private SparseBooleanArray selectedItems;
    /**
     * Positions marked during selection. toggleSelection keeps it in step with selectedItems, but
     * enterSelectionMode clears only selectedItems, so marks can remain without a selection and
     * bind then flips those rows back.
     */
    private SparseBooleanArray selectionMarks;
    private boolean selectionMode = false;

    private DatabaseHelper database;
    private DownloadManager downloadManager;
    /**
     * Shared field, recomputed from the playing URL before each use in removeItem and
     * onActionClicked.
     */
    private String mimeType;

    private MovieService movieService;
    /**
     * Read as text from the local user record and turned into a number with Integer.parseInt at
     * every state report.
     */
    private String userId;

    /**
     * Both selection arrays start empty; the database, download manager and service client stay
     * null until the first onCreateViewHolder.
     */
    public DownloadAdapter(Context context, List items, DownloadAdapter.ItemActionListener listener, FragmentManager fragmentManager) {

        this.items = items;
        this.context=context;
        this.listener = listener;
        this.fragmentManager = fragmentManager;

        this.selectedItems = new SparseBooleanArray();
        this.selectionMarks = new SparseBooleanArray();

    }

    // Update items
    public void addItems(List newItems) {
        // Appends after everything already present, including a footer placeholder if one is
        // showing, then redraws every row.
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    // Clear items
    public void clearItems()
    {
        // Removes every entry including any footer placeholder; hasLoadingFooter keeps its value.
        items.clear();
        notifyDataSetChanged();
    }

    // Selection Actions
    public void enterSelectionMode() {
        // Clears selectedItems but keeps selectionMarks, then refreshes every row, so rows still
        // marked flip back when rebound.
        selectionMode = true;
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void exitSelectionMode() {
        // Drops only the marks; selectedItems is untouched and no refresh is issued here.
        selectionMode = false;
        selectionMarks.clear();
    }

    public void clearSelections() {
        selectedItems.clear();
        selectionMarks.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores the position in the static selectedPosition first, so the rebind triggered by
     * notifyItemChanged plays the flip for this row. For example, toggling row 3 twice adds and
     * then deletes key 3 in both arrays, and each rebind of row 3 animates.
     */
    public void toggleSelection(int position) {

        selectedPosition = position;

        if (selectedItems.get(position, false)) {
            selectedItems.delete(position);
            selectionMarks.delete(position); // Unmark when deselecting
        } else {
            selectedItems.put(position, true);
            selectionMarks.put(position, true); // Mark when selecting
        }
        notifyItemChanged(position);
    }

    /**
     * Counts only positions currently held in selectedItems; marks are not counted.
     */
    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Returns positions, not model ids, in the array's ascending key order; selecting 5 and then 2
     * gives [2, 5].
     */
    public List getSelectedIds() {
        List ids = new ArrayList<>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            ids.add(selectedItems.keyAt(i));
        }
        return ids;
    }

    // Reset positions
    private void resetSelectedPosition() {
        selectedPosition = -1;
    }

    // Reset Rotation
    private void resetRotation(View view) {
        // Clears any Y rotation left by an earlier flip, so the layout being shown is drawn flat.
        if (view.getRotationY() != 0f) {
            view.setRotationY(0f);
        }
    }

    /**
     * Sets the state string on the model and rebinds only that row, which redraws its status line
     * and action icon.
     */
    public void updateItemState(int position, String newState) {
        items.get(position).setState(newState);
        notifyItemChanged(position);
    }

    // Add loading footer
    public void addLoadingItem() {
        // The flag is set before the insert notice so getItemViewType already reports type 0 for
        // the new last position; with 9 items, the list grows to 10 and position 9 becomes the
        // footer.
        hasLoadingFooter = true;
        items.add(new Item());
        notifyItemInserted(items.size() - 1);
    }

    // Remove loading footer
    public void removeLoadingItem() {

        // Cleared before removal, so the last position is typed as a normal row again even when
        // nothing is removed.
        hasLoadingFooter = false;

        int position = items.size() - 1;

        if (getItem(position) != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    // Remove Item
    public void removeItem(int position) {

        // Only "download" and "episodes" rows delete a stored download, and "mylist" rows only
        // report the "mylist" state. Any other type returns without touching the list.
        if (items.get(position).getType().equals("download") || items.get(position).getType().equals("episodes")) {

            // Define mime type before removing file
            mimeType = "application/mp4";

            // A URL whose extension is ".mp4" keeps application/mp4; any other extension, for
            // example ".mpd", is treated as DASH.
            if (!AppUtils.getFileExtension(items.get(position).getPlayingurl()).equals(".mp4")) {
                mimeType = "application/dash+xml";
            }

            // The MediaItem is rebuilt from the playing URL and mime type in the same way
            // onActionClicked builds it.
            downloadManager.removeDownload(MediaSourceFactory.create(context, Uri.parse(items.get(position).getPlayingurl()), mimeType));

            // userId, downloadManager and movieService are only assigned in onCreateViewHolder, so
            // this needs at least one created row. A non-numeric uid makes Integer.parseInt throw
            // NumberFormatException.
            AppUtils.updateDownloadState(context, videoIdOf(items.get(position)), Integer.parseInt(userId), "Download.STATE_NONE", movieService);

        } else if (items.get(position).getType().equals("mylist")) {
            AppUtils.updateDownloadState(context, videoIdOf(items.get(position)), Integer.parseInt(userId), "mylist", movieService);
        } else {
            return;
        }

        // Removes the entry and clears selectedPosition without a notify call; selection keys are
        // not shifted to match.
        items.remove(position);
        resetSelectedPosition();

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Runs on every holder creation, so these lookups repeat for each new view, and the fields
        // always hold the latest instances.
        database = new DatabaseHelper(context);
        userId = database.getUser().get("uid");

        downloadManager = DownloadHelper.getDownloadManager(context);
        movieService = ServiceLocator.getClient(context).create(MovieService.class);

        View viewItem;

        // getItemViewType yields only 0 or 1; the default branch returns null.
        switch (viewType) {
            case 0:
                // Inflate loading footer
                viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
                return new ProgressViewHolder(viewItem);

            case 1:
                // Inflate regular download item layout
                viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_download, parent, false);
                return new DownloadViewHolder(viewItem);

            default:
                return null;

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Both holder types created above extend BaseViewHolder, so the cast holds for any holder
        // this adapter makes.
        bindItem((BaseViewHolder) holder, position);
    }

    // Bind methods
    public void bindItem(BaseViewHolder holder, int position) {

        holder.bind(position);

    }

    // Offline rows come from the local table, where getId() is the row id and getVid() the video.
    private int videoIdOf(Item item) {
        // Connectivity is checked at each call, so the same item can yield a different id as the
        // network comes and goes.
        return ConnectivityReceiver.isConnected(context) ? item.getId() : item.getVid();
    }

    @Override
    public long getItemId(int position) {
        // Returns the model id; for the footer placeholder this is whatever a new Item holds by
        // default.
        return items.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // With 11 entries and a footer, position 10 is type 0 and positions 0 to 9 are type 1;
        // without a footer every row is type 1.
        return (hasLoadingFooter && position == items.size() - 1) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty; the other methods here use the list without this guard.
        return items == null ? 0 : items.size();
    }

    Item getItem(int position) {
        // Returns the entry as it is, so the footer placeholder comes back as a blank Item, not
        // null.
        return items.get(position);
    }

    /**
     * Holds two stacked layouts, normal and selected, and bind shows one at a time; the holder
     * also listens for long presses on the whole card.
     */
    public class DownloadViewHolder extends BaseViewHolder implements View.OnLongClickListener {

        public RelativeLayout selectedLayout;
        public RelativeLayout normalLayout;
        public ImageView thumbnailView;
        public ImageView paidBadge;
        public TextView titleView;
        public TextView statusView;
        public TextView descriptionView;
        public TextView sizeView;
        public TextView durationView;
        public ImageButton actionButton;
        LinearLayout playLayout;
        LinearLayout infoLayout;

        DownloadViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.titleView);
            statusView = itemView.findViewById(R.id.statusView);
            descriptionView = itemView.findViewById(R.id.descriptionView);
            sizeView = itemView.findViewById(R.id.sizeView);
            durationView = itemView.findViewById(R.id.durationView);
            thumbnailView = itemView.findViewById(R.id.thumbnailView);
            paidBadge = itemView.findViewById(R.id.img_paid);
            actionButton = itemView.findViewById(R.id.actionButton);

            infoLayout = itemView.findViewById(R.id.info_layout);
            playLayout = itemView.findViewById(R.id.play_layout);

            selectedLayout = itemView.findViewById(R.id.checked_view_holder);
            normalLayout = itemView.findViewById(R.id.normal_view_holder);

            itemView.setOnLongClickListener(this);

        }

        @Override
        protected void onRecycled() {

        }

        @Override
        public void bind(int position) {

            super.bind(position);

            Item currentItem = items.get(position);

            // Activated state follows selectedItems for this position.
            itemView.setActivated(selectedItems.get(position, false));

            // When this row was just toggled on, the flip runs once and selectedPosition is reset,
            // so later rebinds show the selected side without animating.
            if (selectedItems.get(position, false)) {

                normalLayout.setVisibility(View.GONE);
                resetRotation(selectedLayout);
                selectedLayout.setVisibility(View.VISIBLE);

                selectedLayout.setAlpha(1f);

                if (selectedPosition == position) {

                    FlipAnimator.flip(context, selectedLayout, normalLayout, true);
                    resetSelectedPosition();

                }

            } else {

                selectedLayout.setVisibility(View.GONE);
                resetRotation(normalLayout);
                normalLayout.setVisibility(View.VISIBLE);

                normalLayout.setAlpha(1f);

                // Flips back when this row was just deselected or, in selection mode, when a mark
                // remains without a selection, as happens after enterSelectionMode.
                if ((selectionMode && selectionMarks.get(position, false)) || selectedPosition == position) {

                    FlipAnimator.flip(context, selectedLayout, normalLayout, false);
                    resetSelectedPosition();

                }
            }

            // Click Action
            playLayout.setOnClickListener(v -> onPlayClicked(position, v));
            // These handlers pass the position captured at this bind, not the holder's current
            // adapter position.
            infoLayout.setOnClickListener(v -> onInfoClicked(position, v));
            infoLayout.setOnLongClickListener(v -> onInfoLongClicked(position, v));

            // The badge shows only for a paid item when the user is not a subscriber.
            if (currentItem.getPaid() && !currentItem.getSubscriber()) {
                paidBadge.setVisibility(View.VISIBLE);
            } else {
                paidBadge.setVisibility(View.GONE);
            }

            // Episode rows show the title alone; every other type appends " | " and the vj value.
            titleView.setText(currentItem.getType().equals("episodes") ? currentItem.getTitle() : currentItem.getTitle()+" | "+currentItem.getVj());
            descriptionView.setText(currentItem.getDescription());
            sizeView.setText(currentItem.getSize());
            durationView.setText(currentItem.getDuration());

            // Shown only for a stopped download that carries a non-empty downstate message; any
            // other case hides the line.
            if (currentItem.getDownstate() != null && !currentItem.getDownstate().isEmpty() && currentItem.getState().equals("Download.STATE_STOPPED")) {
                statusView.setVisibility(View.VISIBLE);
                statusView.setText(currentItem.getDownstate());
            } else {
                statusView.setVisibility(View.GONE);
            }

            // Online with a live context, the image loads by URL with a cross-fade. Otherwise the
            // stored bytes from getImage2 are decoded, and when there are none a random colour
            // fills the view.
            if (ConnectivityReceiver.isConnected(context) && AppUtils.isContextAlive(context)) {

                Glide.with(context)
                        .load(currentItem.getImage())
                        .placeholder(R.drawable.default_grad_banner)
                        .error(R.drawable.default_grad_banner)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(thumbnailView);

            } else {

                if (currentItem.getImage2() != null) {
                    thumbnailView.setImageBitmap(AppUtils.bytesToBitmap(currentItem.getImage2()));
                } else {

                    // Each channel is drawn from 0 to 255 with full alpha, and a new colour is
                    // picked on every bind, so a rebind changes it.
                    Random generator = new Random();
                    int r = generator.nextInt(256);
                    int g = generator.nextInt(256);
                    int b = generator.nextInt(256);

                    // Set Random Background If No Thumbnail
                    thumbnailView.setBackgroundColor(Color.argb(255, r, g, b));

                }
            }

            // Show the icon for the current download state
            actionButton.clearAnimation();
            // A null state skips the switch and sets no icon, so the view keeps whatever image it
            // already had.
            if (currentItem.getState() != null) {

                // For category "5" rows that are not episodes, every branch shows ic_refresh; the
                // state picks the icon only for other rows.
                switch (currentItem.getState()) {
                    case "Download.STATE_QUEUED":
                        if (!currentItem.getCategory_id().equals("5") || currentItem.getType().equals("episodes")) {
                            actionButton.setImageResource(R.drawable.ic_download_pending);
                        } else {
                            actionButton.setImageResource(R.drawable.ic_refresh);
                        }
                        break;
                    case "Download.STATE_DOWNLOADING":

                        if (!currentItem.getCategory_id().equals("5") || currentItem.getType().equals("episodes")) {

                            actionButton.setImageResource(R.drawable.ic_download_queued);

                            // Turns from 0 to 180 degrees about the centre over 5000 ms and
                            // restarts from 0 on each repeat, so the icon keeps rotating while the
                            // download runs.
                            Animation rotate = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setDuration(5000);
                            rotate.setRepeatCount(Animation.INFINITE);
                            rotate.setInterpolator(new LinearInterpolator());
                            actionButton.startAnimation(rotate);

                        } else {
                            actionButton.setImageResource(R.drawable.ic_refresh);
                        }
                        break;
                    case "Download.STATE_COMPLETED":

                        if (currentItem.getCategory_id().equals("5") && !currentItem.getType().equals("episodes")) {
                            actionButton.setImageResource(R.drawable.ic_refresh);
                        } else {
                            actionButton.setImageResource(R.drawable.ic_done);
                        }

                        break;
                    case "Download.STATE_REMOVING":
                        if (currentItem.getCategory_id().equals("5") && !currentItem.getType().equals("episodes")) {
                            actionButton.setImageResource(R.drawable.ic_refresh);
                        } else {
                            actionButton.setImageResource(R.drawable.ic_download_queued);
                        }
                        break;
                    case "Download.STATE_FAILED":

                        if (currentItem.getCategory_id().equals("5") && !currentItem.getType().equals("episodes")) {
                            actionButton.setImageResource(R.drawable.ic_refresh);
                        } else {
                            actionButton.setImageResource(R.drawable.ic_download_failed);
                        }
                        break;
                    case "Download.STATE_STOPPED":
                        if (currentItem.getCategory_id().equals("5") && !currentItem.getType().equals("episodes")) {
                            actionButton.setImageResource(R.drawable.ic_refresh);
                        } else {
                            actionButton.setImageResource(R.drawable.ic_download_stopped);
                        }
                        break;
                    case "Download.STATE_RESTARTING":
                        if (currentItem.getCategory_id().equals("5") && !currentItem.getType().equals("episodes")) {
                            actionButton.setImageResource(R.drawable.ic_refresh);
                        } else {
                            actionButton.setImageResource(R.drawable.ic_download_queued);
                        }
                        break;
                    default:
                        if (!currentItem.getCategory_id().equals("5") || currentItem.getType().equals("episodes")) {
                            actionButton.setImageResource(R.drawable.ic_download);
                        } else {
                            actionButton.setImageResource(R.drawable.ic_refresh);
                        }
                        break;
                }
            }

            // The item and position are captured at bind time. The handler acts on them even if
            // the list has changed since, but a delete removes the item from where it is now.
            actionButton.setOnClickListener(v -> onActionClicked(currentItem, position, v));

        }

        @Override
        public boolean onLongClick(View v) {
            // Long press on the whole row reports getAdapterPosition(), while the info area's long press reports
            // the position captured at bind.
            listener.onItemLongClick(getAdapterPosition());
            // Returning true consumes the long press, so no click follows it.
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        }

        private void onPlayClicked(int position, View v) {
            listener.onItemPlayClick(position);
        }

        private void onInfoClicked(int position, View v) {
            listener.onItemInfoClick(position);
        }

        /**
         * Reports the bind-time position and returns true so the info area's click does not also
         * fire.
         */
        private boolean onInfoLongClicked(int position, View v) {
            listener.onItemLongClick(position);
            v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        }

        /**
         * Checks run in a fixed order and each one returns when it matches. Category "5"
         * navigation comes first, then the download states downloading, completed, stopped, failed and queued, then
         * subscription, storage and Wi-Fi checks, and finally a plain start.
         */
        private void onActionClicked(Item item, int position, View v) {

            // Hidden on any tap, before the state checks run.
            statusView.setVisibility(View.GONE);

            // Define mime type from the file extension
            mimeType = "application/mp4";

            if (!AppUtils.getFileExtension(item.getPlayingurl()).equals(".mp4")) {
                mimeType = "application/dash+xml";
            }

            // Set Media Source
            MediaItem mediaItem = MediaSourceFactory.create(
                    context,
                    Uri.parse(item.getPlayingurl()),
                    mimeType
            );

            // Created unstarted; the resume and start paths set its duration, repeat and
            // interpolator before starting it.
            Animation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

            if (item.getCategory_id().equals("5") && !item.getType().equals("episodes")) {

                Bundle bundle = new Bundle();

                try {
                    // A non-numeric series code makes Integer.parseInt throw
                    // NumberFormatException, which is an IllegalArgumentException. It is caught
                    // here along with navigation failures, so the tap does nothing.
                    bundle.putInt("cat_id", ConnectivityReceiver.isConnected(context) ? item.getId() : Integer.parseInt(item.getSeries_code()));
                    // Digits and hyphens are stripped before " by " and the vj are appended, so
                    // "Part-2 Notes" becomes "Part Notes".
                    bundle.putString("category", item.getTitle().replaceAll("[0-9-]", "") + " by " + item.getVj());
                    bundle.putString("type", "notes_order");
                    bundle.putBoolean("is_notification", item.getType().equals("notification"));
                    Navigation.findNavController(v).navigate(R.id.notes_types_fragment, bundle);
                } catch (IllegalArgumentException e) {
                    return;
                }

                return;
            }

            // Built before the state checks but used only by the paths that start a download.
            RenderersFactory renderersFactory = DownloadHelper.buildRenderersFactory(context, false);

            // The server state is reported first, then the download is paused, then the model and
            // icon are updated locally without a rebind.
            if (downloadManager.isInState(mediaItem, Download.STATE_DOWNLOADING)) {
                // Stop
                AppUtils.updateDownloadState(context, item.getId(), Integer.parseInt(userId), "Download.STATE_STOPPED", movieService);
                downloadManager.pauseDownload(mediaItem);

                item.setState("Download.STATE_STOPPED");
                actionButton.setImageResource(R.drawable.ic_download_stopped);
                actionButton.clearAnimation();

                return;
            }


            if (downloadManager.isInState(mediaItem, Download.STATE_COMPLETED)) {

                PopupMenu popup = new PopupMenu(actionButton.getContext(), v);
                // The menu handler receives the same media item, so delete and play act on this
                // download.
                popup.setOnMenuItemClickListener(menuItem -> onMenuItemSelected(item, v, mediaItem, position, menuItem));
                popup.inflate(R.menu.download_item_menu);
                popup.show();

                return;

            }

            // A stopped download is resumed rather than started anew, but only after the same
            // subscription, storage and Wi-Fi checks that a new download passes.
            if (downloadManager.isInState(mediaItem, Download.STATE_STOPPED)) {

                // Check if user is not subscriber
                if (!item.getSubscriber() && item.getPaid()) {

                    Bundle bundle = new Bundle();

                    try {
                        bundle.putInt("v_id", item.getId());
                        Navigation.findNavController(v).navigate(R.id.planFragment, bundle);
                    } catch (IllegalArgumentException ignored) {
                    }

                } else {

                    // Check if it doesnt have enough space
                    if (AppUtils.parseSizeToBytes(AppUtils.formatBytes(AppUtils.getAvailableStorage())) < AppUtils.parseSizeToBytes(item.getSize())) {
                        // If the item size is greater than the available storage
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);

                        //set title for alert dialog
                        builder.setTitle("Not Enough Storage");

                        //set message for alert dialog
                        builder.setMessage("There is not enough free space (" + AppUtils.formatBytes(AppUtils.getAvailableStorage()) + ") on Internal Storage. Required space (" + item.getSize() + ") Delete some files and try again.");

                        // Before comparing, the free byte count is formatted to text and parsed
                        // back, so both sides go through parseSizeToBytes; an item exactly as
                        // large as the free space passes.
                        builder.setNegativeButton("OK", (dialog, i) -> dialog.cancel());

                        //show alert dialog
                        builder.show();

                    } else {

                        // check if downloads are set to wifi and connectivity is not metered
                        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("downloads", false) && !ConnectivityReceiver.isWifiConnected(context)) {

                            // The Wi-Fi prompt appears only when the "downloads" preference is
                            // true and Wi-Fi is not connected; the preference defaults to false.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);

                            //set title for alert dialog
                            builder.setTitle("Waiting for WiFi");

                            //set message for alert dialog
                            builder.setMessage("This will download when you're connected to Wi-Fi.");

                            // Resumes with the requirement set to NETWORK, so any connection is
                            // accepted, and the icon starts spinning at once.
                            builder.setNegativeButton("Download Now", (dialog, i) -> {

                                AppUtils.updateDownloadState(context, item.getId(), Integer.parseInt(userId), "Download.STATE_RESTARTING", movieService);
                                item.setState("Download.STATE_RESTARTING");

                                downloadManager.setRequirements(new Requirements(Requirements.NETWORK));

                                downloadManager.resumeDownload(mediaItem);
                                actionButton.setImageResource(R.drawable.ic_download_queued);
                                animation.setDuration(5000);
                                animation.setRepeatCount(Animation.INFINITE);
                                animation.setInterpolator(new LinearInterpolator());
                                actionButton.startAnimation(animation);

                            });

                            // Calls startDownload rather than resume, then sets NETWORK_UNMETERED
                            // after starting, and the icon shows pending.
                            builder.setPositiveButton("OK", (dialog, i) -> {

                                AppUtils.updateDownloadState(context, item.getId(), Integer.parseInt(userId), "Download.STATE_QUEUED", movieService);
                                item.setState("Download.STATE_QUEUED");

                                downloadManager.startDownload(fragmentManager, mediaItem, renderersFactory);
                                downloadManager.setRequirements(new Requirements(Requirements.NETWORK_UNMETERED));
                                actionButton.setImageResource(R.drawable.ic_download_pending);
                                dialog.cancel();
                            });

                            //show alert dialog
                            builder.show();
                        } else {

                            // Without the Wi-Fi condition the stopped download resumes directly,
                            // and no requirement is set on this path.
                            AppUtils.updateDownloadState(context, item.getId(), Integer.parseInt(userId), "Download.STATE_RESTARTING", movieService);
                            item.setState("Download.STATE_RESTARTING");

                            downloadManager.resumeDownload(mediaItem);
                            actionButton.setImageResource(R.drawable.ic_download_queued);
                            animation.setDuration(5000);
                            animation.setRepeatCount(Animation.INFINITE);
                            animation.setInterpolator(new LinearInterpolator());
                            actionButton.startAnimation(animation);

                        }
                    }
                }

                return;

            }

            if (downloadManager.isInState(mediaItem, Download.STATE_FAILED)) {

                // A failed download is removed and the model reset to none instead of being
                // retried.
                AppUtils.updateDownloadState(context, item.getId(), Integer.parseInt(userId), "Download.STATE_NONE", movieService);

                downloadManager.removeDownload(mediaItem);
                item.setState("Download.STATE_NONE");
                actionButton.setImageResource(R.drawable.ic_download);

                return;
            }

            // A queued download is left with the manager; only the state is reported again and a
            // toast is shown.
            if (downloadManager.isInState(mediaItem, Download.STATE_QUEUED)) {
                AppUtils.updateDownloadState(context, item.getId(), Integer.parseInt(userId), "Download.STATE_QUEUED", movieService);
                item.setState("Download.STATE_QUEUED");

                Toast.makeText(context, "Download queued, please wait ...", Toast.LENGTH_SHORT).show();

                return;
            }

            // Check if user is not subscriber
            if (!item.getSubscriber() && item.getPaid()) {

                Bundle bundle = new Bundle();

                try {
                    bundle.putInt("v_id", item.getId());
                    Navigation.findNavController(v).navigate(R.id.planFragment, bundle);
                } catch (IllegalArgumentException ignored) {
                }

                return;

            }

            // Check if it doesnt have enough space
            if (AppUtils.parseSizeToBytes(AppUtils.formatBytes(AppUtils.getAvailableStorage())) < AppUtils.parseSizeToBytes(item.getSize())) {

                // If the item size is greater than the available storage
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);

                //set title for alert dialog
                builder.setTitle("Not Enough Storage");

                //set message for alert dialog
                builder.setMessage("There is not enough free space (" + AppUtils.formatBytes(AppUtils.getAvailableStorage()) + ") on Internal Storage. Required space (" + item.getSize() + ") Delete some files and try again.");

                builder.setNegativeButton("OK", (dialog, i) -> dialog.cancel());

                //show alert dialog
                builder.show();

                return;
            }

            // check if downloads are set to wifi and connectivity is not metered
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("downloads", false) && !ConnectivityReceiver.isWifiConnected(context)) {

                // Same prompt as in the stopped branch, but both buttons start a new download
                // instead of resuming.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);

                //set title for alert dialog
                builder.setTitle("Waiting for WiFi");

                //set message for alert dialog
                builder.setMessage("This will download when you're connected to Wi-Fi.");

                // Reports DOWNLOADING and sets NETWORK before starting, whereas OK below starts
                // first and then sets NETWORK_UNMETERED.
                builder.setNegativeButton("Download Now", (dialog, i) -> {

                    AppUtils.updateDownloadState(context, item.getId(), Integer.parseInt(userId), "Download.STATE_DOWNLOADING", movieService);

                    downloadManager.setRequirements(new Requirements(Requirements.NETWORK));
                    downloadManager.startDownload(fragmentManager, mediaItem, renderersFactory);

                    item.setState("Download.STATE_DOWNLOADING");
                    actionButton.setImageResource(R.drawable.ic_download_queued);
                    animation.setDuration(5000);
                    animation.setRepeatCount(Animation.INFINITE);
                    animation.setInterpolator(new LinearInterpolator());
                    actionButton.startAnimation(animation);

                });

                builder.setPositiveButton("OK", (dialog, i) -> {

                    AppUtils.updateDownloadState(context, item.getId(), Integer.parseInt(userId), "Download.STATE_QUEUED", movieService);
                    item.setState("Download.STATE_QUEUED");

                    downloadManager.startDownload(fragmentManager, mediaItem, renderersFactory);
                    downloadManager.setRequirements(new Requirements(Requirements.NETWORK_UNMETERED));
                    actionButton.setImageResource(R.drawable.ic_download_pending);
                    dialog.cancel();
                });

                //show alert dialog
                builder.show();

                return;

            }

            // No manager state matched and every check passed, so the download starts without any
            // requirement set on this path.
            AppUtils.updateDownloadState(context, item.getId(), Integer.parseInt(userId), "Download.STATE_DOWNLOADING", movieService);
            item.setState("Download.STATE_DOWNLOADING");

            downloadManager.startDownload(fragmentManager, mediaItem, renderersFactory);
            actionButton.setImageResource(R.drawable.ic_download_queued);
            animation.setDuration(5000);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setInterpolator(new LinearInterpolator());
            actionButton.startAnimation(animation);

        }

        /**
         * Returns true for the three handled menu ids and false for any other, so unknown items
         * are not consumed.
         */
        private boolean onMenuItemSelected(Item item, View v, MediaItem mediaItem, int position, MenuItem menuItem) {

            switch (menuItem.getItemId()) {
                // Opens details with getId() directly, unlike delete and play, which go through
                // videoIdOf.
                case R.id.action_details:
                    // Open details
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putInt("v_id", item.getId());
                        Navigation.findNavController(v).navigate(R.id.movieDetailFragment, bundle);
                    } catch (IllegalArgumentException ignored) {
                    }
                    return true;
                case R.id.action_delete:

                    AppUtils.updateDownloadState(context, videoIdOf(item), Integer.parseInt(userId), "Download.STATE_NONE", movieService);

                    downloadManager.removeDownload(mediaItem);
                    item.setState("Download.STATE_NONE");

                    // Only "download" rows leave the list when deleted, from where the item is now.
                    // Other types stay in place with their state reset.
                    int at = items.indexOf(item);
                    if (item.getType().equals("download") && at >= 0) {
                        items.remove(at);
                        notifyItemRemoved(at);
                    }

                    actionButton.setImageResource(R.drawable.ic_download);
                    return true;
                // Paid items for non-subscribers are sent to the plan screen. Otherwise the player
                // receives the stored playing URL, the last duration and videoIdOf as strings.
                case R.id.action_play:

                    // Check if user is not subscriber
                    if (!item.getSubscriber() && item.getPaid()) {

                        Bundle bundle = new Bundle();

                        try {
                            bundle.putInt("v_id", item.getId());
                            Navigation.findNavController(v).navigate(R.id.planFragment, bundle);
                        } catch (IllegalArgumentException ignored) {
                        }

                        return true;

                    }

                    // Play Downloaded Video
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("video_title", item.getTitle() + " by " + item.getVj());
                        bundle.putString("cat_id", item.getCategory_id());
                        bundle.putString("video_uri", item.getPlayingurl());
                        bundle.putString("video_id", String.valueOf(videoIdOf(item)));
                        bundle.putString("last_dur", item.getLdur());
                        bundle.putString("thumnail", item.getImage());
                        Navigation.findNavController(v).navigate(R.id.action_downloadFragment_to_player, bundle);
                    } catch (IllegalArgumentException ignored) {
                    }
                    return true;
            }

            return false;
        }

    }

    /**
     * Footer row; bind only runs the base bind, and the progress bar is shown as inflated.
     */
    public class ProgressViewHolder extends BaseViewHolder {

        public ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);

            progressBar = v.findViewById(R.id.progress);

        }

        @Override
        protected void onRecycled() {

        }

        @Override
        public void bind(int position) {

            super.bind(position);

        }

    }

    /**
     * Callbacks receive only positions, never models, so implementers look the entry up in the
     * list they passed to the constructor.
     */
    public interface ItemActionListener {

        void onItemPlayClick(int position);
        void onItemInfoClick(int position);
        void onItemLongClick(int position);

    }
}
