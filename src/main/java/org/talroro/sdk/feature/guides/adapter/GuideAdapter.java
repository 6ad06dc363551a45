/*
 * Shows a paged list of tours in a RecyclerView, where tour rows can be followed by a progress
 * row, a TourListItem whose type is "progress". At construction the adapter adds its own scroll
 * listener. When the user scrolls near the end and no load is pending, that listener calls the
 * OnLoadMoreListener and sets mLoading, which stays set until setLoaded(true). addProgressItem
 * appends the spinner row, removeProgressItem drops it only when it is still the last row, and
 * setTourListItem appends a fetched page. Each tour row binds its titles, a collapsible action
 * sheet and action buttons that forward to OnItemClickListener, while updateTourList and
 * deleteTourWithMsg change single rows found by tour_id.
 */
package org.talroro.sdk.feature.guides.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.player.sdk.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.talroro.sdk.feature.details.adapter.OnLoadMoreListener;
import org.talroro.sdk.restapi.model.TourListItem;

public class GuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final int TYPE_PROGRESS = 2;
  public static final int TYPE_ITEM = 1;
  /**
   * The single backing list for both row types; getItemCount, getItemViewType and binding all
   * index into it, so any change to it must be followed by a notify call.
   */
  public List<TourListItem> mTourListItem;
  public Context mContext;
  /**
   * Stays null unless the RecyclerView's layout manager is a LinearLayoutManager (or a subclass
   * such as GridLayoutManager), and the scroll listener reads it on every scroll.
   */
  public LinearLayoutManager mLinearLayoutManager;
  public int mTotalItemCount;
  public OnLoadMoreListener mOnLoadMoreListener;
  /**
   * Guards the load-more trigger: it becomes true once a load is requested and is cleared only
   * through setLoaded(true), so one request is made per page.
   */
  public boolean mLoading;
  /**
   * How many rows before the end count as near enough to fire a load.
   */
  public int mVisibleThreshold = 2;
  public int mLastVisibleItem;
  public GuideAdapter.OnItemClickListener mOnItemClickListener;
  public RecyclerView mRecyclerView;

  public GuideAdapter(Context context, RecyclerView recyclerView) {
    this.mContext = context;
    mTourListItem = new ArrayList<>();
    // The layout manager is read here, so it must be set on the RecyclerView before this adapter
    // is built.
    if( recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
       mLinearLayoutManager =
          (LinearLayoutManager) recyclerView.getLayoutManager();
    }
    this.mRecyclerView = recyclerView;
    setScrollListener();
    notifyDataSetChanged();
  }

  private void setScrollListener() {
    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

      @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        mTotalItemCount = mLinearLayoutManager.getItemCount();
        mLastVisibleItem = mLinearLayoutManager.findLastVisibleItemPosition();
        // Fires when the last visible position plus the threshold reaches the item count; for
        // example with 20 items and row 18 visible, 20 <= 18 + 2 triggers a load, while row 17
        // does not.
        if (!mLoading && (mTotalItemCount <= (mLastVisibleItem + mVisibleThreshold))) {
          if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.loadMoreData();
          }
          // Set even when no listener is registered, so scrolling makes no further attempts until
          // setLoaded(true) is called.
          mLoading = true;
        }
      }
    });
  }

  private void configureTourListItemViewHolder(final TourListItemViewHolder tourListItemViewHolder, int position) {
    final TourListItem tourListItem = mTourListItem.get(position);

    String tourTitle = tourListItem.tour_title;
    // Both titles are set only when the tour title is non-null; otherwise both are cleared, so a
    // recycled row shows no text of its former tour.
    if (tourTitle != null) {
      tourListItemViewHolder.mTourTitle.setText(tourTitle.trim());
      // category_title is trimmed only when tour_title is non-null, so this branch expects both to
      // be present.
      tourListItemViewHolder.mParentTourTitle.setText(tourListItem.category_title.trim());
    } else {
      tourListItemViewHolder.mTourTitle.setText("");
      tourListItemViewHolder.mParentTourTitle.setText("");
    }
    // The click handler captures this position's item, so it is replaced at every bind and a
    // recycled view never opens the tour it showed before.
    tourListItemViewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        mOnItemClickListener.onItemClicked(tourListItem.tour_id,tourListItem.tour_title);
      }
    });

    // A row starts with its action sheet closed, also when its view was recycled from an open one.
    tourListItemViewHolder.mExpandSheetLayout.setVisibility(View.GONE);
    tourListItemViewHolder.mShowBottomSheet.setOnClickListener(new View.OnClickListener()
    {
      @Override public void onClick(View view) {
        // Each tap flips the sheet between GONE and VISIBLE, and the reset above closes it again
        // whenever the row is rebound.
        if(tourListItemViewHolder.mExpandSheetLayout.getVisibility() == View.VISIBLE) {
          tourListItemViewHolder.mExpandSheetLayout.setVisibility(View.GONE);
        } else {
          tourListItemViewHolder.mExpandSheetLayout.setVisibility(View.VISIBLE);
        }
      }
    });

    enabledDisabled(tourListItemViewHolder, tourListItem);
  }

  private void enabledDisabled(TourListItemViewHolder tourListItemViewHolder,
      final TourListItem tourListItem) {
    // The flags come from the strings "1" and a numeric step_count. A step_count below 1 counts as
    // a draft, and a non-numeric step_count makes Integer.valueOf throw NumberFormatException.
    boolean isLocked = tourListItem.is_locked.equalsIgnoreCase("1");
    boolean isPublished = tourListItem.is_published.equalsIgnoreCase("1");
    boolean isDraft = Integer.valueOf(tourListItem.step_count)<1;
    // Publish is hidden only for a locked draft; for example is_locked "1" with step_count "0"
    // hides it, and step_count "3" shows it.
    tourListItemViewHolder.mTourPublish.setVisibility(isLocked && isDraft?View.GONE:View.VISIBLE);
    tourListItemViewHolder.mTourPublish.setText(isPublished?"UnPublish":"Publish");
    // Delete is offered only for unpublished tours, and the Publish label says "UnPublish" for
    // published ones.
    tourListItemViewHolder.mTourDelete.setVisibility(isPublished?View.GONE:View.VISIBLE);
    tourListItemViewHolder.mTourPublish.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        mOnItemClickListener.tourPublish(tourListItem);
      }
    });
    tourListItemViewHolder.mTourUnlock.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (mOnItemClickListener != null && tourListItem != null) {
          mOnItemClickListener.tourUnlock(tourListItem);
        }
      }
    });
    tourListItemViewHolder.mTourDelete.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        mOnItemClickListener.tourDelete(String.valueOf(tourListItem.tour_id),tourListItem.is_published);
      }
    });
    tourListItemViewHolder.mTourEdit.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          mOnItemClickListener.tourEdit(tourListItem);
        }
    });
  }

  private void configureProgressViewHolder(ProgressViewHolder progressViewHolder) {
    progressViewHolder.mProgress.setIndeterminate(true);
  }

  /**
   * Sort the list of tours based on the tour title
   */
  private void sortList() {
    if (mTourListItem != null && mTourListItem.size() > 1) {
      Collections.sort(mTourListItem, (tour1, tour2) -> tour1.tour_title.compareTo(tour2.tour_title));
    }
  }

  public void setOnItemClickListener(GuideAdapter.OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }

  @Override public int getItemViewType(int position) {
    String type = mTourListItem.get(position).type;
    // Any other value, including a null type, maps to a normal tour row.
    return "progress".equalsIgnoreCase(type) ? TYPE_PROGRESS : TYPE_ITEM;
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
    RecyclerView.ViewHolder viewHolder = null;

    // getItemViewType returns only TYPE_PROGRESS or TYPE_ITEM, so one of these cases always sets
    // the holder.
    switch (viewType) {
      case TYPE_PROGRESS:
        View progressView =
            layoutInflater.inflate(R.layout.progress_bar_load_more_item, viewGroup, false);
        viewHolder = new ProgressViewHolder(progressView);
        break;
      case TYPE_ITEM:
        View tourView =
            layoutInflater.inflate(R.layout.tour_list_data_item, viewGroup, false);
        viewHolder = new TourListItemViewHolder(tourView);
        break;
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    // The holder's own view type picks the branch, matching the layout chosen in
    // onCreateViewHolder.
    switch (viewHolder.getItemViewType()) {
      case TYPE_ITEM:
        configureTourListItemViewHolder((TourListItemViewHolder) viewHolder, position);
        break;

      case TYPE_PROGRESS:
        configureProgressViewHolder((ProgressViewHolder) viewHolder);
    }
  }

  @Override public int getItemCount() {
    return mTourListItem != null ? mTourListItem.size() : 0;
  }

  /**
   * This method is get call when Last position of recyclerview will reach. To show progress bar at last position.
   */
  public void addProgressItem() {
    TourListItem tourListItemProgress = new TourListItem();
    tourListItemProgress.type = "progress";
    // The row is added to the list at once, but the insert notice is posted to run after the
    // current callback, because RecyclerView rejects structural notifications made during a scroll
    // or layout pass.
    mTourListItem.add(tourListItemProgress);
    mRecyclerView.post(new Runnable() {
      @Override public void run() {
        notifyItemInserted(mTourListItem.size() - 1);
      }
    });
  }

  public void setLoaded(boolean loaded) {
    // Inverted on purpose: setLoaded(true) clears mLoading, which lets the scroll listener request
    // the next page.
    this.mLoading = !loaded;
  }

  public void setTourListItem(List<TourListItem> tourListItem) {
     if(tourListItem!=null) {
       // Appends rather than replaces, so pages build up, and a null page is ignored;
       // resetTourListItem is the way to start over.
       mTourListItem.addAll(tourListItem);
       notifyDataSetChanged();
     }
  }

  public void resetTourListItem() {
    mTourListItem.clear();
    notifyDataSetChanged();
  }

  /**
   * This method is get call when last position of recyclerview hide the progress bar.
   */
  public void removeProgressItem() {
    if(mTourListItem!=null && mTourListItem.size()>0) {
      TourListItem tourListItem = mTourListItem.get(mTourListItem.size() - 1);
      if (tourListItem != null && "progress".equalsIgnoreCase(tourListItem.type)) {
        // The index notified is the removed row's old position, taken after the removal; for
        // example 5 rows with the spinner at 4 leave size 4, which is the index reported.
        mTourListItem.remove(mTourListItem.size() - 1);
        notifyItemRemoved(mTourListItem.size());
      }
    }
  }

  public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
    this.mOnLoadMoreListener = loadMoreListener;
  }

  public interface OnItemClickListener {

    void onItemClicked(int tourId,String title);

    void tourUnlock(TourListItem tourListItem);

    void tourDelete(String tourId,String is_published);

    void tourPublish(TourListItem tourListItem);

    void tourEdit(TourListItem tourListItem);
  }

  public void setTourCollection(List<TourListItem> tourListItems) {
    // The adapter keeps the caller's list object itself, so later changes through either reference
    // affect the rows shown and need a notify call.
    mTourListItem = tourListItems;
    notifyDataSetChanged();
  }


  public void deleteTourWithMsg(String tourId,String msg) {
      if(tourId!=null) {
        int i = -1;
        for (TourListItem tourListItem : mTourListItem) {
          i++;
          // Only the first row whose tour_id equals the parsed id is removed, and the toast shows
          // only then. The loop stops right after the removal, before the iterator can step past
          // the changed list.
          if (tourListItem.tour_id == (Integer.parseInt(tourId))) {
            mTourListItem.remove(i);
            notifyDataSetChanged();
            Toast.makeText(mContext,msg,Toast.LENGTH_LONG).show();
            break;
          }
        }
    }
  }

  public void updateTourList(TourListItem tourListItem) {
    if(tourListItem!=null) {
      int i = -1;
      for (TourListItem item : mTourListItem) {
        i++;
        // Replaces the first row with the same tour_id, and an unmatched item is not added.
        if (item.tour_id == tourListItem.tour_id) {
          mTourListItem.set(i,tourListItem);
          notifyDataSetChanged();
          break;
        }
      }
    }
  }

  /**
   * View Holder class for row of tour Collections Recycler View
   */
  public class TourListItemViewHolder extends RecyclerView.ViewHolder {
    public AppCompatTextView mTourTitle;
    public AppCompatTextView mParentTourTitle;
    public AppCompatTextView mTourUnlock;
    public AppCompatTextView mTourDelete;
    public AppCompatTextView mTourPublish;
    public AppCompatTextView mShowBottomSheet;
    public AppCompatTextView mTourEdit;
    public AppCompatImageView mUnPublishImage;
    public RelativeLayout mContainer;
    public LinearLayout mExpandSheetLayout;

    public TourListItemViewHolder(View itemView) {
      super(itemView);
      // Views are looked up once per holder and reused when the holder is recycled, so binding
      // must reset every view whose state depends on the item.
      mUnPublishImage = itemView.findViewById(R.id.image_un_publish_tour);
      mTourTitle = itemView.findViewById((R.id.tour_title));
      mParentTourTitle = itemView.findViewById(R.id.parent_folder_title);
      mTourUnlock = itemView.findViewById(R.id.tour_unlock_text);
      mTourDelete = itemView.findViewById(R.id.tour_delete_text);
      mTourPublish = itemView.findViewById(R.id.tour_publish_text);
      mShowBottomSheet = itemView.findViewById(R.id.tour_open_bottom_sheet_text);
      mExpandSheetLayout = itemView.findViewById(R.id.expand_sheet_layout);
      mTourEdit = itemView.findViewById(R.id.tour_edit_text);
      mContainer = itemView.findViewById(R.id.top_sheet_layout);
    }
  }

  /**
   * View Holder class for row of load more at last position
   */
  public class ProgressViewHolder extends RecyclerView.ViewHolder {
    /**
     * Its only per-bind setup is the indeterminate mode set in configureProgressViewHolder.
     */
    public ProgressBar mProgress;

    public ProgressViewHolder(View itemView) {
      super(itemView);
      mProgress = itemView.findViewById(R.id.progress_bar);
    }
  }


}
