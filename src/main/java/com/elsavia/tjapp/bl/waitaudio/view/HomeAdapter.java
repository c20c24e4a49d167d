/*
 * Drives the home list of recordings: it picks a row type for each position from the login state,
 * the record count and two display flags, then binds record rows with title, time, duration,
 * transcription order state, an AI summary block (up to five chapter rows, count badges and a
 * horizontal image strip), highlight and blink animations. Clicks are forwarded to
 * ItemActionListener. The record list, highlightFileId, animationStates and the show flags are
 * shared state that setters change without notifying, so callers refresh afterwards. getItemCount
 * and getItemViewType must agree on the row layout, and refreshes from inside the adapter go
 * through notifyDataSetChangedSafely.
 */
package com.elsavia.tjapp.bl.waitaudio.view;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ChapterQuickView;
import com.elsavia.tjapp.audio.ImageInfo;
import com.elsavia.tjapp.bl.recharge.NoScrollLinearLayoutManager;
import com.elsavia.tjapp.customui.HomeLoadingView;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.main.view.fragment.control.ControlManager;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.ui.DensityUtils;
import com.elsavia.tjapp.utils.PermissionCollector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zy.OrderDownloadManager;
import log.AppLogger;

/**
 * One adapter serves five row kinds: records, an empty state, a login prompt, a footer and an open
 * card. Only record rows carry data; the others are fixed layouts whose buttons call the listener.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "HomeAdapter";
    /**
     * Screen width minus 128 dp, computed once in the constructor.
     */
    private final int itemWidth;
    private final ItemActionListener listener;
    Context context;
    /**
     * Set to true by setRecords and never reset here.
     */
    boolean dataLoaded;
    /**
     * One pool shared by the image strips of every record row, so image views can be reused across
     * rows.
     */
    RecyclerView.RecycledViewPool picPool;
    /**
     * Only read when logged out: when true, one login prompt row is added after the records.
     */
    boolean showFoot = false;
    /**
     * Only read when logged in with no records: when true and storage permission is missing, the
     * single row becomes the open card.
     */
    boolean showOpenCard = false;
    // 主线程Handler，用于延迟刷新
    Handler mainHandler;
    /**
     * These values come from getItemViewType and are switched on in onCreateViewHolder. Any value
     * other than ITEM, LOGIN, OPEN and FOOT inflates the empty layout, so a new type must be
     * handled in both places.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_EMPTY = 2;
    private final int TYPE_LOGIN = 3;
    private final int TYPE_FOOT = 4;

    private final int TYPE_OPEN = 5;
    /**
     * Set on attach and cleared on detach; notifyDataSetChangedSafely reads it to see whether
     * layout is being computed.
     */
    private RecyclerView recyclerView;
    private boolean isAnimating = false;
    private List<RecordInfo> records;
    /**
     * Keyed by file id, value 1 or 2 selects a single or double blink; a missing key reads as 0.
     */
    private HashMap<String, Integer> animationStates = new HashMap<>();
    /**
     * Empty string means no row is highlighted; onBindViewHolder compares each record's file id
     * against it.
     */
    private String highlightFileId = "";
    /**
     * The default of 4 is always replaced in the constructor by a value derived from the screen
     * width.
     */
    private int spanCount = 4;

    public HomeAdapter(Context context, List<RecordInfo> data, ItemActionListener listener) {
        // Built on the main looper so the deferred notify in notifyDataSetChangedSafely runs on
        // the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        // Stored by reference, not copied, and may be null; getItemCount, getItemViewType and
        // onBindViewHolder treat null as an empty list.
        this.records = data;
        this.context = context;
        this.listener = listener;
        this.itemWidth = DensityUtils.getScreenWidth() - DensityUtils.dp2px(128);
        // Integer division of the usable width by the per-image width: on a 1080 px screen where
        // dp2px(40) is 120 and dp2px(58) is 174, spanCount is 960 / 174 = 5.
        this.spanCount = (DensityUtils.getScreenWidth() - DensityUtils.dp2px(40)) / DensityUtils.dp2px(58);
        // Created once per adapter and handed to every image strip in onBindViewHolder.
        picPool = new RecyclerView.RecycledViewPool();
    }


    // 过滤空的或无效的 ImageInfo
    private List<ImageInfo> filterValidImages(List<ImageInfo> images) {
        // Keeps the input order and drops null entries and entries with an empty thumbnail, so [a,
        // null, b with thumbnail ""] yields [a].
        List<ImageInfo> validImages = new ArrayList<>();

        // A null input gives an empty list, so this method never returns null.
        if (images == null) {
            return validImages;
        }

        for (int i = 0; i < images.size(); i++) {
            if (images.get(i) == null ||
                    TextUtils.isEmpty(images.get(i).getThumbnail())) {
                continue;
            } else {
                validImages.add(images.get(i));
            }
        }

        return validImages;
    }

    //判断是否有权限
    private boolean hasStoragePermissions() {
        // Collects the write and read external storage permissions and passes them to
        // CollectionUtils.isAllGranted; a false result is what lets getItemViewType choose the
        // open card.
        boolean hasStoragePermissions = CollectionUtils.isAllGranted(PermissionCollector.collect(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        }));

        return hasStoragePermissions;
    }

    /**
     * Rows 0 to 4 map to the five chapter containers; any other row number does nothing, which
     * lets callers loop past the fifth chapter without a check.
     */
    private void setChapterRowVisibility(ViewHolder holder, int row, int visibility) {
        switch (row) {
            case 0:
                holder.llChapter1.setVisibility(visibility);
                break;
            case 1:
                holder.llChapter2.setVisibility(visibility);
                break;
            case 2:
                holder.llChapter3.setVisibility(visibility);
                break;
            case 3:
                holder.llChapter4.setVisibility(visibility);
                break;
            case 4:
                holder.llChapter5.setVisibility(visibility);
                break;
        }
    }

    // 安全地通知数据变化
    private void notifyDataSetChangedSafely() {
        // RecyclerView throws if notified while it is computing layout, so in that case the
        // refresh is posted 50 ms later on the main handler instead of being run now.
        if (recyclerView != null && recyclerView.isComputingLayout()) {
            // 如果正在计算布局，使用Handler延迟更新
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Layout is not checked again when this runs; any exception is caught and
                        // only logged.
                        notifyDataSetChanged();
                    } catch (Exception e) {
                        AppLogger.debug(TAG, "safeNotifyDataSetChanged 失败: " + e.getMessage());
                    }
                }
            }, 50);
        } else {
            // 直接更新
            try {
                // Not computing layout, or not attached, so the refresh runs at once; failures are
                // logged and swallowed.
                notifyDataSetChanged();
            } catch (Exception e) {
                AppLogger.debug(TAG, "notifyDataSetChanged 失败: " + e.getMessage());
            }
        }
    }

    /**
     * Refreshes only when something was highlighted, so repeated calls with nothing highlighted
     * cost no rebind.
     */
    public void clearHighlight() {
        if (!TextUtils.isEmpty(highlightFileId)) {
            highlightFileId = "";
            notifyDataSetChangedSafely();
        }
    }

    /**
     * Decides, when logged in with no records, whether the single row is the empty state (true) or
     * the footer (false).
     */
    public boolean isFeatureEnabled() {
        return ControlManager.getInstance().isFeatureEnabled();
    }

    /**
     * Returns 0 when the record has no entry, 1 or 2 otherwise.
     */
    public int getAnimationState(RecordInfo recordInfo) {
        Integer state = animationStates.get(recordInfo.getFileId());
        return state == null ? 0 : state;
    }

    /**
     * Returns the live list held by the adapter; changes made through it show on the next refresh.
     */
    public List<RecordInfo> getRecords() {
        return records;
    }

    /**
     * Traced: logged in with 0 records gives 1; logged in with 3 records gives 4 (records plus
     * footer); logged out with showFoot false gives 3; logged out with showFoot true gives 4
     * (records plus login prompt).
     */
    @Override
    public int getItemCount() {
        // 添加空指针保护
        List<RecordInfo> data = records != null ?
                records : new ArrayList<>();

        // 1. 登录状态下的处理
        if (AccountManager.getInstance().isLogin()) {
            // An empty list still yields one row, whose type getItemViewType picks from
            // showOpenCard, permissions and the feature switch.
            if (data.size() == 0) {
                return 1; // 登录但无数据时只显示一项
            } else {
                return data.size() + 1; // 列表数据 + 底部视图
            }
        } else {
            // Logged out without showFoot there is no extra row; otherwise control falls through
            // to the size + 1 below.
            if (!showFoot) {
                return data.size();
            }
        }

        // 2. 未登录状态下的处理
        return data.size() + 1; // 列表数据 + 登录提示
    }


    /**
     * Must stay consistent with getItemCount: each position below the record count is a record row
     * and the one extra position, when present, is a footer or login prompt.
     */
    @Override
    public int getItemViewType(int position) {
        // 添加空指针保护
        List<RecordInfo> data = records != null ?
                records : new ArrayList<>();
        // A position outside the count logs and falls back to the empty type when logged in or the
        // login type when logged out, instead of throwing.
        int itemCount = getItemCount();
        // 添加边界检查
        if (position < 0 || position >= itemCount) {
            AppLogger.debug(TAG, "getItemViewType: position " + position + " 超出范围，itemCount=" + itemCount + ", data.size()=" + data.size());
            return AccountManager.getInstance().isLogin() ? TYPE_EMPTY : TYPE_LOGIN;
        }
        // 1. 已登录状态下的处理
        if (AccountManager.getInstance().isLogin()) {
            // Only position 0 exists here. The open card is chosen only when showOpenCard is set
            // and storage permission is missing; otherwise the feature switch picks empty state or
            // footer.
            if (data.size() == 0) {
                // 无数据：判断权限和功能是否开启
                if (showOpenCard) {
                    if (!hasStoragePermissions()) {
                        return TYPE_OPEN;
                    }
                    if (isFeatureEnabled()) {
                        return TYPE_EMPTY; // 空状态提示
                    } else {
                        return TYPE_FOOT; // 未开通服务
                    }
                } else {
                    if (isFeatureEnabled()) {
                        return TYPE_EMPTY; // 空状态提示
                    } else {
                        return TYPE_FOOT; // 未开通服务
                    }
                }
            } else {
                // 有数据：区分列表项和底部视图位置
                if (position >= data.size()) {
                    // With 3 records, positions 0 to 2 are records and position 3 is the footer.
                    return TYPE_FOOT; // 底部视图位置
                } else if (position == data.size()) {
                    return TYPE_FOOT;
                } else {
                    return TYPE_ITEM; // 普通列表项
                }
            }
        }
        // 2. 未登录状态下的处理
        else {
            // 区分列表项和登录提示位置
            if (position >= data.size()) {
                // With 3 records and showFoot set, position 3 is the login prompt.
                return TYPE_LOGIN;
            } else if (position == data.size()) {
                return TYPE_LOGIN; // 登录提示项
            } else {
                return TYPE_ITEM; // 普通列表项
            }
        }
    }


    /**
     * Checks for the key only, so a stored value of 0 still counts as present.
     */
    public boolean hasAnimationState(RecordInfo recordInfo) {
        return animationStates.containsKey(recordInfo.getFileId());
    }


    /**
     * Called at the end of every record bind, so a stored blink plays on the first bind that finds
     * it and not on later ones.
     */
    public void removeAnimationState(String fileId) {

        animationStates.remove(fileId);

    }

    /**
     * A null list is replaced by an empty one. No notify happens here, so the caller must refresh
     * the list afterwards.
     */
    public void setRecords(List<RecordInfo> newRecords) {
        // 保存对空对象的保护
        if (newRecords != null) {
            this.records = newRecords;
        } else {
            this.records = new ArrayList<>();
        }
        this.dataLoaded = true;
    }

    /**
     * The highlight changes only when fileId matches a current record; an empty id, a null list or
     * an unknown id leaves the old highlight in place and triggers no refresh.
     */
    public void highlightItem(String fileId) {
        if (TextUtils.isEmpty(fileId) || records == null) return;
        for (int i = 0; i < records.size(); i++) {
            if (fileId.equals(records.get(i).getFileId())) {
                this.highlightFileId = fileId;
                notifyDataSetChangedSafely();
                break;
            }
        }
    }

    /**
     * Only stores the flag; the row count changes at the next refresh.
     */
    public void setShowFoot(boolean isShow) {
        this.showFoot = isShow;
    }


    /**
     * Keeps the RecyclerView so notifyDataSetChangedSafely can ask whether it is computing layout.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;

    }


    /**
     * Record rows are rebuilt in full on each bind. Every view whose visibility or text depends on
     * the record is set in both branches, because recycled holders still carry the previous
     * record's state.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 1. 特殊类型视图（如底部加载视图、登录视图）不需要绑定数据，直接返回
        if (holder instanceof FootViewHolder ||
                holder instanceof LoginViewHolder ||
                holder instanceof EmptyHolder ||
                holder instanceof OpenViewHolder
        ) {
            return;
        }

        // 2. 只处理普通记录视图的绑定
        if (!(holder instanceof ViewHolder)) {
            return;
        }

        // 3. 边界检查
        final List<RecordInfo> data = records != null ? records : new ArrayList<>();
        // Positions at or past the record count belong to the footer or login row and return here.
        if (position < 0 || data.size() == 0 || position >= data.size()) {
            AppLogger.debug(TAG, "onBindViewHolder: position " + position + " 超出范围，data.size()=" + data.size());
            return;
        }

        // 4. 获取当前位置的记录数据
        final RecordInfo recordInfo = data.get(position);
        // A null entry leaves the holder with whatever it showed last.
        if (recordInfo == null) {
            AppLogger.debug(TAG, "onBindViewHolder: position " + position + " 的数据为 null");
            return;
        }

        // 5. 强制转换为普通记录ViewHolder
        ViewHolder vh = (ViewHolder) holder;

        // 6. 处理列表项主题（选中状态）
        boolean isSelected = recordInfo.getFileId().equals(highlightFileId);
        // The selected state follows highlightFileId, so highlightItem and clearHighlight take
        // effect on the next bind.
        vh.vFileSelect.setSelected(isSelected);

        // 7. 处理收听状态图标和文件数量标识（大于1个文件时显示）
        if (recordInfo.isMachine() || TextUtils.isEmpty(recordInfo.getOrderId())) {
            // The listen icon shows only for non-machine records that have an order id.
            vh.imgListenState.setVisibility(View.GONE);
        } else {
            vh.imgListenState.setVisibility(View.VISIBLE);
        }
        // An audio count of "5" shows the tip with 5 in it; null, "1" or "0" blank and hide it,
        // using INVISIBLE so the layout keeps its space.
        if (recordInfo.getAudioNum() != null && Integer.parseInt(recordInfo.getAudioNum()) > 1) {
            vh.tvFileCountTips.setVisibility(View.VISIBLE);
            vh.tvFileCountTips.setText("等" + recordInfo.getAudioNum() + "个文件");
        } else {
            vh.tvFileCountTips.setText("");
            vh.tvFileCountTips.setVisibility(View.INVISIBLE);
        }
        // 转录状态标签
        if (recordInfo.isMachine() && !TextUtils.isEmpty(recordInfo.getRecordLc())) {
            // The state icon and label show only for machine records with a non-empty label text,
            // which is also the text shown.
            vh.imgState.setVisibility(View.VISIBLE);
            vh.tvState.setVisibility(View.VISIBLE);
            vh.tvState.setText(recordInfo.getRecordLc());
        } else {
            vh.imgState.setVisibility(View.GONE);
            vh.tvState.setVisibility(View.GONE);
        }
        // 获取AI功能数据：关键词列表、章节速览列表、图片数据
        recordInfo.getKeywordList();
        // Fetched once and used by the summary block, the chapter rows and the image strip below.
        List<ChapterQuickView> chapterQuickViewList = recordInfo.getChapterQuickViewList();
        List<ImageInfo> imageList = recordInfo.getImageList();

        // 显示AI速览标签区域（条件：订单ID不为空、订单状态不为空、订单完成） 有数据：showAI true    没有数据：showAI false
        if (!TextUtils.isEmpty(recordInfo.getOrderId())
                && !TextUtils.isEmpty(recordInfo.getOrderState())
                && "4".equals(recordInfo.getOrderState())) {

            // The AI block needs an order id and a finished order state, then at least one
            // non-zero count among notes, chapters and images.
            boolean showAI = false;
            String suiji = "";
            String zhanghang = "";
            int yintu = 0;
            // If a getter throws, the values read before it are kept and the rest stay at their
            // defaults of empty and 0.
            try {
                suiji = recordInfo.getSuijiCount(); // 获取随记语句数量
                zhanghang = recordInfo.getChapterQuickViewCount(); // 获取章节速览数量
                if (recordInfo.getImageList() != null) {
                    yintu = recordInfo.getImageList().size();
                }
            } catch (Exception e) {
                // 取值失败时保留已取得的值，其余为默认值
            }

            // Example: notes "0", chapters "3" and no images makes showAI true, showing the
            // chapter badge while hiding the notes and image badges.
            if ((!TextUtils.isEmpty(suiji) && !suiji.equals("0")) || (!TextUtils.isEmpty(zhanghang) && !zhanghang.equals("0")) || yintu != 0) {
                showAI = true;
            } else {
                showAI = false;
            }
            if (showAI) {
                vh.llAiContainer.setVisibility(View.VISIBLE);  //AI速览容器
                // The image badge shows the size of the raw image list, counted before
                // filterValidImages drops entries, so it can differ from what the strip shows.
                if (yintu == 0) {
                    vh.llPicCount.setVisibility(View.GONE);
                } else {
                    vh.llPicCount.setVisibility(View.VISIBLE);
                    vh.tvPicCount.setText(yintu + "");
                }


                if (!TextUtils.isEmpty(zhanghang) && !zhanghang.equals("0")) {
                    //章节速览
                    vh.llSummary.setVisibility(View.VISIBLE);
                    vh.tvSummaryContent.setText(zhanghang); //章节数量
                    // More than three chapter entries switch the badge to the gradient background
                    // and the other text color; three or fewer use the plain fill.
                    if (chapterQuickViewList.size() > 3) {
                        vh.llSummary.setBackground(ResourceUtils.getDrawable(R.drawable.bg_lanse_fill_gradient));
                        vh.tvSummaryContent.setTextColor(ResourceUtils.getColor(R.color.functionary));
                    } else {
                        vh.llSummary.setBackground(ResourceUtils.getDrawable(R.drawable.bg_lanse_fill));
                        vh.tvSummaryContent.setTextColor(ResourceUtils.getColor(R.color.textOpinionColor_60FF));
                    }
                } else {
                    vh.llSummary.setVisibility(View.GONE);
                }

                // Hidden both for an empty value and for the literal "0".
                if (!TextUtils.isEmpty(suiji) && !suiji.equals("0")) {
                    vh.llSuiji.setVisibility(View.VISIBLE);
                    vh.tvSuijiCount.setText(suiji);
                } else {
                    vh.llSuiji.setVisibility(View.GONE);
                }

            } else {
                // Order is finished but every count is empty or zero.
                vh.llAiContainer.setVisibility(View.GONE);
            }
        } else {
            // No order or unfinished order: the whole AI block is hidden.
            vh.llAiContainer.setVisibility(View.GONE);
        }

        // 显示AI章节速览列表（条件：章节速览数据不为空、订单ID不为空、订单state状态不为空、订单完成）
        if (chapterQuickViewList != null && !chapterQuickViewList.isEmpty()
                && !TextUtils.isEmpty(recordInfo.getOrderId())
                && !TextUtils.isEmpty(recordInfo.getOrderState())
                && "4".equals(recordInfo.getOrderState())) {
            // 这个是音长分钟数
            long timeInMinutes = recordInfo.getDuration() / 60000;
            // 显示章节速览数据
            int chapterQuickViewSize = chapterQuickViewList.size();
            // Walks every chapter entry; the switch fills rows only for indices 0 to 4, and
            // setChapterRowVisibility ignores higher indices, so a list of seven still shows at
            // most five rows.
            for (int i = 0; i < chapterQuickViewSize; i++) {
                //循环展示章节
                if (i < chapterQuickViewList.size()) {
                    ChapterQuickView chapterData = chapterQuickViewList.get(i);// 获取章节索引对应的章节数据
                    if (chapterData != null && !TextUtils.isEmpty(chapterData.getTitle())) {

                        // Each row draws a connector: the start line links to the row above, the
                        // end line links to the row below and shows only when a further chapter
                        // exists. With 3 chapters, row 1 has no start line, rows 1 and 2 show end
                        // lines and row 3 does not.
                        switch (i) {
                            case 0:
                                vh.tvChapter1Title.setVisibility(View.VISIBLE); //标题
                                vh.llChapter1.setVisibility(View.VISIBLE); //章节容器
                                vh.tvChapter1Title.setText(chapterData.getTitle());  //标题文字
                                vh.imgStartLine1.setVisibility(View.INVISIBLE);  //起始线
                                // The first row never has a start line since no row sits above it.
                                vh.imgEndLine1.setVisibility(chapterQuickViewSize > 1 ? View.VISIBLE : View.INVISIBLE);  //终点线
                                break;
                            case 1:
                                vh.llChapter2.setVisibility(View.VISIBLE); //章节容器
                                vh.tvChapter2Title.setVisibility(View.VISIBLE); //标题
                                vh.tvChapter2Title.setText(chapterData.getTitle());  //标题文字
                                vh.imgStartLine2.setVisibility(View.VISIBLE);  //起始线
                                vh.imgEndLine2.setVisibility(chapterQuickViewSize > 2 ? View.VISIBLE : View.INVISIBLE);  //终点线
                                break;
                            case 2:
                                vh.llChapter3.setVisibility(View.VISIBLE); //章节容器
                                vh.tvChapter3Title.setVisibility(View.VISIBLE); //标题
                                vh.tvChapter3Title.setText(chapterData.getTitle());  //标题文字
                                vh.imgStartLine3.setVisibility(View.VISIBLE);  //起始线
                                vh.imgEndLine3.setVisibility(chapterQuickViewSize > 3 ? View.VISIBLE : View.INVISIBLE);  //终点线
                                break;
                            case 3:
                                vh.llChapter4.setVisibility(View.VISIBLE); //章节容器
                                vh.tvChapter4Title.setVisibility(View.VISIBLE); //标题
                                vh.tvChapter4Title.setText(chapterData.getTitle());  //标题文字
                                vh.imgStartLine4.setVisibility(View.VISIBLE);  //起始线
                                vh.imgEndLine4.setVisibility(chapterQuickViewSize > 4 ? View.VISIBLE : View.INVISIBLE);  //终点线
                                break;
                            case 4:
                                vh.llChapter5.setVisibility(View.VISIBLE); //章节容器
                                vh.tvChapter5Title.setVisibility(View.VISIBLE); //标题
                                vh.tvChapter5Title.setText(chapterData.getTitle());  //标题文字
                                vh.imgStartLine5.setVisibility(View.VISIBLE);//起始线
                                // The fifth row is the last that can show, so its end line is
                                // always hidden.
                                vh.imgEndLine5.setVisibility(View.INVISIBLE);//终点线
                                break;
                        }
                    } else {
                        // A null entry or a blank title hides only that row; the connector lines
                        // of its neighbors were still chosen from the list size.
                        setChapterRowVisibility(vh, i, View.GONE);
                    }
                } else {
                    setChapterRowVisibility(vh, i, View.GONE);
                }

            }
            // Hides the rows past the list size, which a recycled holder may still show from a
            // longer list.
            for (int i = chapterQuickViewSize; i < 5; i++) {
                setChapterRowVisibility(vh, i, View.GONE);
            }
        } else {
            // No chapters or no finished order: all five rows are hidden.
            for (int i = 0; i < 5; i++) {
                setChapterRowVisibility(vh, i, View.GONE);
            }
        }

        //处理ai速览图片
        // 设置RecyclerView的一些属性，减少可能的冲突
        vh.rvPic.setFocusableInTouchMode(false);
        // Turns off nested scrolling so the inner strip does not handle scroll gestures for the
        // outer list.
        vh.rvPic.setNestedScrollingEnabled(false);

        // The strip uses only images with a thumbnail, and shows only for a finished order.
        List<ImageInfo> picItems = filterValidImages(imageList);
        if (picItems == null ||
                picItems.isEmpty()
                || TextUtils.isEmpty(recordInfo.getOrderId())
                || TextUtils.isEmpty(recordInfo.getOrderState())
                || !"4".equals(recordInfo.getOrderState())) {
            vh.rvPic.setVisibility(View.GONE);
        } else {
            // 未设置时设置横向布局管理器
            vh.rvPic.setVisibility(View.VISIBLE);
            // The layout manager is set once per holder; later binds reuse it.
            if (vh.rvPic.getLayoutManager() == null) {
                vh.rvPic.setLayoutManager(
                        new NoScrollLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            }

            // The inner adapter is created on the first bind of this holder and only given new
            // items on later binds, so the span count passed here is fixed for the holder's life.
            HomePicAdapter picAdapter = (HomePicAdapter) vh.rvPic.getAdapter();
            if (picAdapter == null) {
                picAdapter = new HomePicAdapter(picItems, spanCount);
                vh.rvPic.setAdapter(picAdapter);
            } else {
                // 复用已有Adapter，只更新数据
                picAdapter.setItems(picItems);
            }

            // Every strip uses the adapter-wide pool so image item views move between rows.
            vh.rvPic.setRecycledViewPool(picPool);

            // Set again on every bind so a tap on an image reports the record now bound, not one
            // from an earlier bind.
            picAdapter.setOnItemClickListener(new HomePicAdapter.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    if (listener != null) {
                        listener.onItemClick(recordInfo);
                    }
                }
            });
        }

        String sourceClient = recordInfo.originFrom();
        // Only single-file machine records may wrap the name to two lines; multi-file records and
        // others stay on one line.
        if (recordInfo.getAudioNum() == null || Integer.parseInt(recordInfo.getAudioNum()) <= 1) {
            if (recordInfo.isMachine()) {
                vh.tvFileName.setSingleLine(false);
                vh.tvFileName.setMaxLines(2);
            } else {
                vh.tvFileName.setSingleLine(true);
            }
        } else {
            vh.tvFileName.setSingleLine(true);
        }
        vh.tvFileName.setText(recordInfo.getRemarkName());
        // Time and origin are joined with a middle dot, for example "time · origin".
        vh.tvFileTimer.setText(recordInfo.getAdapterTime() + " · " + sourceClient);
        vh.tvFileLength.setText(recordInfo.getDuration("00:01"));
        // 刷新加载视图
        vh.loadingView.refresh();

        // 处理转写订单
        if (!TextUtils.isEmpty(recordInfo.getOrderId()) && !TextUtils.isEmpty(recordInfo.getOrderState())) {

            // 检查下载状态
                if (OrderDownloadManager.getInstance().isDownloaded(recordInfo.getOrderId())) {
                    // 如果已下载，显示完成图标
                    vh.icFinish.setVisibility(View.VISIBLE);
                } else {
                    // 未下载，隐藏完成图标
                    vh.icFinish.setVisibility(View.INVISIBLE);
                }

            // The order state drives which of the loading view, the action button and the status
            // icon are visible.
            String orderState = recordInfo.getOrderState();  //1、3表示转写中  2表示待支付  4表示完成  -3、-5表示失败

            vh.lottieView.f();


            // The guideline end is 95 dp whenever the action button shows, which reserves room for
            // it, and 20 dp when the button is hidden.
            if ("1".equals(orderState)) {
                vh.lottieView.setVisibility(View.GONE);   //这个表示圆形进度圈
                vh.loadingView.setVisibility(View.VISIBLE); // 转写中
                vh.llTurn.setVisibility(View.GONE); //转写按钮
                vh.turnGuideline.setGuidelineEnd(DensityUtils.dp2px(20));
            } else if ("2".equals(orderState)) {
                vh.lottieView.setVisibility(View.GONE);   //这个表示圆形进度圈
                vh.llTurn.setVisibility(View.VISIBLE); //转写按钮
                vh.tvLabelName.setText("去支付");
                vh.imgFileTurnState.setImageResource(R.drawable.list_icon_payment);//去支付
                vh.loadingView.setVisibility(View.GONE);
                vh.turnGuideline.setGuidelineEnd(DensityUtils.dp2px(95));
            } else if ("3".equals(orderState)) {
                vh.lottieView.setVisibility(View.GONE);   //这个表示圆形进度圈
                vh.llTurn.setVisibility(View.GONE); //转写按钮
                vh.loadingView.setVisibility(View.VISIBLE); // 转写中
                vh.turnGuideline.setGuidelineEnd(DensityUtils.dp2px(20));
            } else if ("4".equals(orderState)) {
                vh.llTurn.setVisibility(View.GONE); //转写按钮
                vh.loadingView.setVisibility(View.GONE);
                vh.lottieView.setVisibility(View.VISIBLE);
                // 进度置为完成
                vh.lottieView.setProgress(1);
                vh.lottieView.setVisibility(View.GONE);
                vh.lottieView.setImageResource(R.drawable.icon_audio_doing);
                vh.turnGuideline.setGuidelineEnd(DensityUtils.dp2px(20));
            } else if ("-3".equals(orderState)) {
                vh.llTurn.setVisibility(View.GONE); //转写按钮
                vh.loadingView.setVisibility(View.GONE); // 转写中
                // Both failure states show the failure icon in place of the progress view.
                vh.lottieView.setImageResource(R.drawable.iocn_fail);
                vh.lottieView.setVisibility(View.VISIBLE);   //这个表示圆形进度圈
                vh.turnGuideline.setGuidelineEnd(DensityUtils.dp2px(20));
            } else if ("-5".equals(orderState)) {
                vh.llTurn.setVisibility(View.GONE); //转写按钮
                vh.loadingView.setVisibility(View.GONE); // 转写中
                vh.lottieView.setVisibility(View.VISIBLE);   //这个表示圆形进度圈
                vh.lottieView.setImageResource(R.drawable.iocn_fail);
                vh.turnGuideline.setGuidelineEnd(DensityUtils.dp2px(20));
            }
        } else {
            // Without an order the finish icon is hidden; an empty auto transcription status
            // offers the transcribe button, any other status shows the loading view.
            vh.icFinish.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(recordInfo.getAutoTranStatus())) {
                vh.lottieView.setVisibility(View.GONE);
                vh.loadingView.setVisibility(View.GONE);
                vh.llTurn.setVisibility(View.VISIBLE);
                vh.tvLabelName.setText("转文字");
                vh.imgFileTurnState.setImageResource(R.drawable.list_icon_turn);
                vh.icFinish.setVisibility(View.INVISIBLE);
                vh.turnGuideline.setGuidelineEnd(DensityUtils.dp2px(95));

            } else {
                vh.lottieView.setVisibility(View.GONE);
                vh.llTurn.setVisibility(View.GONE);
                vh.loadingView.setVisibility(View.VISIBLE);
                vh.turnGuideline.setGuidelineEnd(DensityUtils.dp2px(20));
            }

        }

        // Item点击事件
        holder.itemView.setOnClickListener(view -> {
            // Captures this bind's record; the listener is replaced on each bind so recycled rows
            // report their current record.
            if (listener != null) {
                listener.onItemClick(recordInfo);
            }
        });

        // Item长按事件
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(recordInfo);
            }
            // Returning true consumes the long press, so a normal click does not also fire.
            return true;
        });

        // 动作按钮点击事件
        vh.llTurn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onActionClick(recordInfo);
            }
        });


        // 处理动画状态
        vh.loadingViewBottom.clearAnimation();
        // clearAnimation runs first so a new bind does not continue an old animation on the shadow
        // view.
        if (hasAnimationState(recordInfo)) {
            vh.loadingViewBottom.setVisibility(View.VISIBLE);
            // 启动动画...
            try {
                // State 2 fades the shadow 0, 1, 0, 1, 0 over 1000 ms, 250 ms per step; state 1
                // fades 0, 1, 0 over 500 ms.
                if (getAnimationState(recordInfo) == 2) {
                    // 闪烁两次
                    ObjectAnimator.ofFloat(((ViewHolder) holder).loadingViewBottom, "alpha", 0f, 1f, 0f, 1f, 0f)
                            .setDuration(1000)
                            .start();
                } else if (getAnimationState(recordInfo) == 1) {
                    // 闪烁一次
                    ObjectAnimator.ofFloat(((ViewHolder) holder).loadingViewBottom, "alpha", 0f, 1f, 0f)
                            .setDuration(500)
                            .start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            vh.loadingViewBottom.setVisibility(View.GONE);
        }

        // A downloaded order blinks twice once; markAnimationShown records it so later binds of
        // the same order skip the blink.
        if (OrderDownloadManager.getInstance().isDownloaded(recordInfo.getOrderId()) && !OrderDownloadManager.getInstance().isAnimationShown(recordInfo.getOrderId())) {
            try {
                vh.loadingViewBottom.setVisibility(View.VISIBLE);

                // 闪烁两次
                ObjectAnimator.ofFloat(((ViewHolder) holder).loadingViewBottom, "alpha", 0f, 1f, 0f, 1f, 0f)
                        .setDuration(1000)
                        .start();
                OrderDownloadManager.getInstance().markAnimationShown(recordInfo.getOrderId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when no blink played, so each stored state is used on the first bind only.
        removeAnimationState(recordInfo.getFileId());

        // 应用展开动画
        AppLogger.debug("homeadapter", "刷新");
        // The expand animation runs only when the record asks for it; applyExpandAnimation clears
        // the flag so rebinds do not repeat it.
        if (recordInfo.isNeedExpandAnim()) {
            vh.lottieView.n();
            AppLogger.debug("homeadapter", "执行动画");
            applyExpandAnimation(vh, recordInfo);
        }
    }

    /**
     * Must run after the bind has set visibilities, since it animates only the chapter rows, AI
     * block and image strip that are already visible.
     */
    private void applyExpandAnimation(ViewHolder vh, RecordInfo recordInfo) {
        // 重置动画标志
        recordInfo.setNeedExpandAnim(false);

        // 收集所有可能显示的内容视图
        List<View> contentViews = new ArrayList<>();

        // Collection order sets the stagger: chapters first, then the AI block, then the image
        // strip.
        if (vh.llChapter1.getVisibility() == View.VISIBLE) contentViews.add(vh.llChapter1);
        if (vh.llChapter2.getVisibility() == View.VISIBLE) contentViews.add(vh.llChapter2);
        if (vh.llChapter3.getVisibility() == View.VISIBLE) contentViews.add(vh.llChapter3);
        if (vh.llChapter4.getVisibility() == View.VISIBLE) contentViews.add(vh.llChapter4);
        if (vh.llChapter5.getVisibility() == View.VISIBLE) contentViews.add(vh.llChapter5);
        if (vh.llAiContainer.getVisibility() == View.VISIBLE) contentViews.add(vh.llAiContainer);
        if (vh.rvPic.getVisibility() == View.VISIBLE) contentViews.add(vh.rvPic);

        // 只对存在的内容应用动画
        if (!contentViews.isEmpty()) {


            vh.loadingViewBottom.setVisibility(View.VISIBLE);
            vh.loadingViewBottom.setAlpha(1.0f);

            isAnimating = true;

            // 初始化所有存在的内容视图
            for (int i = 0; i < contentViews.size(); i++) {
                // Each view starts 100 px lower and fully transparent, then slides up while fading
                // in.
                contentViews.get(i).setTranslationY(100);
                contentViews.get(i).setAlpha(0f);
                contentViews.get(i).setVisibility(View.VISIBLE);
            }

            // 应用动画到所有存在的内容视图
            for (int i = 0; i < contentViews.size(); i++) {
                // View i starts after i × 100 ms and runs 200 ms: with three views the starts are
                // 0, 100 and 200 ms and the last ends at 400 ms.
                contentViews.get(i).animate()
                        .translationY(0)
                        .alpha(1f)
                        .setStartDelay(i * 100)
                        .setDuration(200)
                        .setInterpolator(new DecelerateInterpolator())
                        .start();
            }

            // 动画完成后重置
            vh.loadingViewBottom.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Hides the shadow after size × 100 ms, 300 ms for three views.
                    vh.loadingViewBottom.setAlpha(0f);
                    vh.loadingViewBottom.setVisibility(View.GONE);
                }
            }, contentViews.size() * 100);
        } else {
            AppLogger.debug("homeadapter", "不执行动画");
        }


    }

    // 根据视图类型选择适当的ViewHolder创建方法

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Each type inflates its own layout; record, login and open rows receive the listener, the
        // footer and empty rows do not.
        if (viewType == TYPE_ITEM) {
            // 普通数据项布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list, parent, false);
            return new ViewHolder(view, listener);
        } else if (viewType == TYPE_LOGIN) {
            // 登录提示项布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_file_login, parent, false);
            return new LoginViewHolder(view, listener);
        } else if (viewType == TYPE_OPEN) {
            // 开通提示项布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.open_transfer, parent, false);
            return new OpenViewHolder(view, listener);
        } else if (viewType == TYPE_FOOT) {
            // 底部视图布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footview, parent, false);
            return new FootViewHolder(view);
        } else {
            // TYPE_EMPTY and any unknown type land here.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_empty, parent, false);
            return new EmptyHolder(view);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Dropping the reference makes notifyDataSetChangedSafely notify directly after detach.
        this.recyclerView = null;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        boolean isItemHolder = holder instanceof ViewHolder;
    }

    /**
     * Only stores the flag; it matters when logged in with no records, at the next refresh.
     */
    public void setShowOpenCard(boolean showCard) {
        this.showOpenCard = showCard;
    }

    /**
     * Implemented by the screen hosting the list; each call passes the bound record or, for the
     * prompt cards, nothing.
     */
    public interface ItemActionListener {
        // 点击摘要/录音条目空白处时回调
        void onItemClick(RecordInfo recordInfo);

        /**
         * Fired by a long press on a record row, which the row always consumes.
         */
        void onItemLongClick(RecordInfo recordInfo);

        /**
         * Fired by the action button, whose label is transcribe or pay depending on the order
         * state.
         */
        void onActionClick(RecordInfo recordInfo);

        /**
         * Fired by the button on the login prompt row.
         */
        void onLoginClick();

        /**
         * Fired by the button on the open card shown when storage permission is missing.
         */
        void onOpenClick();
    }

    /**
     * Caches every view a record row binds, so binds avoid repeated findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemActionListener listener;
        private final TextView tvFileTimer;
        private final View vFileSelect;
        private final TextView tvFileLength;
        private final TextView tvLabelName;
        private final LinearLayout llTurn;
        private final Guideline turnGuideline;
        private final ImageView imgFileTurnState;
        private final TextView tvFileName;
        private final TextView tvFileCountTips;
        private final LottieAnimationView lottieView;
        private final HomeLoadingView loadingView;
        private final ImageView icFinish;
        private final ImageView imgListenState;
        /**
         * The shadow under the AI block, used for both the blink and the expand animation.
         */
        private View loadingViewBottom;
        //AI高光速览
        private RecyclerView rvPic;   //图片速览数据容器
        /**
         * Five chapter rows, each a container, a title and top and bottom connector lines,
         * numbered 1 to 5 to match rows 0 to 4 in setChapterRowVisibility.
         */
        private LinearLayout llChapter1;
        private ImageView imgEndLine1;
        private ImageView imgStartLine1;
        private TextView tvChapter1Title;
        private LinearLayout llChapter2;
        private ImageView imgEndLine2;
        private ImageView imgStartLine2;
        private TextView tvChapter2Title;
        private LinearLayout llChapter3;
        private ImageView imgEndLine3;
        private ImageView imgStartLine3;
        private TextView tvChapter3Title;
        private LinearLayout llChapter4;
        private ImageView imgEndLine4;
        private ImageView imgStartLine4;
        private TextView tvChapter4Title;
        private LinearLayout llChapter5;
        private ImageView imgEndLine5;
        private ImageView imgStartLine5;
        private TextView tvChapter5Title;
        private ImageView imgState;
        private TextView tvState;
        private TextView tvSummaryContent;
        private TextView tvSuijiCount;
        private TextView tvPicCount;
        private LinearLayout llAiContainer;
        private LinearLayout llSummary;
        private LinearLayout llSuiji; //只有随记语句的容器
        private LinearLayout llPicCount; //只有音图图片的容器


        /**
         * Every lookup assumes item_file_list holds these ids; a missing id leaves the field null.
         */
        public ViewHolder(View itemView, final ItemActionListener listener) {
            super(itemView);
            this.listener = listener;
            tvFileTimer = itemView.findViewById(R.id.tv_file_timer);
            vFileSelect = itemView.findViewById(R.id.v_file_select);
            imgState = itemView.findViewById(R.id.img_state);
            tvState = itemView.findViewById(R.id.tv_state);
            tvFileLength = itemView.findViewById(R.id.tv_file_length);
            tvLabelName = itemView.findViewById(R.id.tv_label_name);
            llTurn = itemView.findViewById(R.id.ll_turn);
            turnGuideline = itemView.findViewById(R.id.view);   //转录图片，文字的终点参考线
            imgFileTurnState = itemView.findViewById(R.id.img_file_turn_state);
            tvFileName = itemView.findViewById(R.id.tv_file_name);
            tvFileCountTips = itemView.findViewById(R.id.tips_un_transcription_item_tips);
            lottieView = itemView.findViewById(R.id.lottie_view);
            loadingView = itemView.findViewById(R.id.hv_load);
            icFinish = itemView.findViewById(R.id.ic_finish);
            imgListenState = itemView.findViewById(R.id.img_listen_state);


            //ai速览
            loadingViewBottom = itemView.findViewById(R.id.loadingView_bottom);// AI速览的下面的阴影，用于刷新的动画提醒
            //图片列表
            rvPic = itemView.findViewById(R.id.rv_pic);
            //章节速览
            llChapter1 = itemView.findViewById(R.id.ll_chapter_1);

            // Row 1 uses the ids without a numeric suffix; rows 2 to 5 add _2 to _5.
            imgEndLine1 = itemView.findViewById(R.id.imgEndLineBottom);
            imgStartLine1 = itemView.findViewById(R.id.imgStartLineTop);
            tvChapter1Title = itemView.findViewById(R.id.tvChapter1Title);

            llChapter2 = itemView.findViewById(R.id.ll_chapter_2);
            imgEndLine2 = itemView.findViewById(R.id.imgEndLineBottom_2);
            imgStartLine2 = itemView.findViewById(R.id.imgStartLineTop_2);
            tvChapter2Title = itemView.findViewById(R.id.tvChapter2Title);

            llChapter3 = itemView.findViewById(R.id.ll_chapter_3);
            imgEndLine3 = itemView.findViewById(R.id.imgEndLineBottom_3);
            imgStartLine3 = itemView.findViewById(R.id.imgStartLineTop_3);
            tvChapter3Title = itemView.findViewById(R.id.tvChapter3Title);

            llChapter4 = itemView.findViewById(R.id.ll_chapter_4);
            imgEndLine4 = itemView.findViewById(R.id.imgEndLineBottom_4);
            imgStartLine4 = itemView.findViewById(R.id.imgStartLineTop_4);
            tvChapter4Title = itemView.findViewById(R.id.tvChapter4Title);
            llChapter5 = itemView.findViewById(R.id.ll_chapter_5);
            imgEndLine5 = itemView.findViewById(R.id.imgEndLineBottom_5);
            imgStartLine5 = itemView.findViewById(R.id.imgStartLineTop_5);
            tvChapter5Title = itemView.findViewById(R.id.tvChapter5Title);
            tvSummaryContent = itemView.findViewById(R.id.tvSummaryContent);
            tvSuijiCount = itemView.findViewById(R.id.tvSuijiCount);
            tvPicCount = itemView.findViewById(R.id.tvPicCount);
            llAiContainer = itemView.findViewById(R.id.llAiContainer);
            llSummary = itemView.findViewById(R.id.llSummary);    // 章节速览的容器
            llSuiji = itemView.findViewById(R.id.llSuiji); // 随记语句的容器
            llPicCount = itemView.findViewById(R.id.llPicCount); // 音图的容器

        }
    }

    /**
     * Declared non-static, so each instance keeps a reference to its adapter; it binds nothing.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the empty state layout; onBindViewHolder returns early for it.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {
        public EmptyHolder(View view) {
            super(view);
        }
    }

    /**
     * The click handler is wired once at creation, since onBindViewHolder skips this row.
     */
    public static class LoginViewHolder extends RecyclerView.ViewHolder {


        public LoginViewHolder(View itemView, final ItemActionListener listener) {
            super(itemView);

            // The button reports through the listener given at creation; a null listener makes
            // taps do nothing.
            View loginButton = itemView.findViewById(R.id.btn_file_login);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLoginClick();
                    }
                }
            });
        }
    }

    /**
     * Wired once at creation like the login row; its layout reuses the login button id.
     */
    public static class OpenViewHolder extends RecyclerView.ViewHolder {

        public OpenViewHolder(View itemView, final ItemActionListener listener) {
            super(itemView);
            View openButton = itemView.findViewById(R.id.btn_file_login);  //按钮是这个子布局的id

            openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOpenClick();
                    }
                }
            });
        }
    }


}
