/*
 * Shows a two-column grid of eight video tool icons under a feed ad, and turns a tap on a tool
 * into a video pick followed by the matching editing screen. A tap stores the tool's grid position
 * and shows an ad. When the ad closes, a video picker is launched with that position as its
 * request code. The picker hands the code back, and onPickerResult maps positions 0 to 7 to one
 * editing activity each, passing the first picked path. pendingRequestCode is the state carried
 * from the tap, through the ad close, to the launch.
 */
package com.velvinia.vioce.player.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.velvinia.vioce.player.activity.video.CompressActivity;
import com.velvinia.vioce.player.activity.video.CutActivity;
import com.velvinia.vioce.player.activity.video.DivisionActivity;
import com.velvinia.vioce.player.activity.video.GifActivity;
import com.velvinia.vioce.player.activity.video.InvertedActivity;
import com.velvinia.vioce.player.activity.video.SpeedActivity;
import com.velvinia.vioce.player.activity.video.SplicingVideoActivity;
import com.velvinia.vioce.player.activity.video.WatermarkActivity;
import com.velvinia.vioce.player.ad.AdFragment;
import com.velvinia.vioce.player.adapter.FunAdapter;
import com.velvinia.vioce.player.decoration.GridSpaceItemDecoration;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import fyys.com.lqypmmypmm.R;

import java.util.Arrays;

public class VideoEditFragment extends AdFragment {

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    @BindView(R.id.funList)
    RecyclerView funList;

    private FunAdapter funAdapter;

    /**
     * The index of each icon becomes the request code for its tool, so this order must line up
     * with the cases in onPickerResult; moving an icon changes which screen it opens.
     */
    private Integer[] funIcons = {
            R.mipmap.main2_fun01,
            R.mipmap.main2_fun02,
            R.mipmap.main2_fun03,
            R.mipmap.main2_fun04,
            R.mipmap.main2_fun05,
            R.mipmap.main2_fun06,
            R.mipmap.main2_fun07,
            R.mipmap.main2_fun08,
    };

    private ActivityResultLauncher<MediaPickerParameter> pickerLauncher;
    // Position of the clicked tool, used as the picker's request code; -1 when none was chosen.
    private int pendingRequestCode = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_edit;
    }


    @Override
    protected void initView() {
        showFeedAd(flFeed);

        funList.setLayoutManager(new GridLayoutManager(getContext(), 2));

        // The two 9 dp spacings are converted to pixels before use, and the column count given
        // here matches the span of 2 set on the layout manager.
        funList.addItemDecoration(new GridSpaceItemDecoration(2, QMUIDisplayHelper.dp2px(getContext(), 9), QMUIDisplayHelper.dp2px(getContext(), 9)));

        funAdapter = new FunAdapter(Arrays.asList(funIcons));
        funList.setAdapter(funAdapter);
        funAdapter.setOnItemClickListener(this::onFunItemClick);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // AndroidX requires result launchers to be registered before the fragment is created, so
        // registering here works where registering on click would throw IllegalStateException.
        pickerLauncher = registerForActivityResult(new MediaPickerContract(), this::onPickerResult);
    }

    private void onFunItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the position is recorded here; the picker itself opens later from onAdClosed via
        // launchPicker.
        this.pendingRequestCode = position;
        showAd();
    }

    @Override
    protected void onAdClosed() {
        // Posting to the view's message queue delays the launch until this callback has returned,
        // so the picker starts on the main thread's next message rather than from inside
        // onAdClosed.
        flFeed.post(() -> launchPicker());
    }

    private void launchPicker() {
        // A value of -1 means no tool has been tapped yet, so an ad that closes before any tap
        // opens nothing.
        if (pendingRequestCode != -1) {
            pickerLauncher.launch(new MediaPickerParameter().video().requestCode(pendingRequestCode));
        }
    }

    // Opens the editing screen that matches the tool the video was picked for.
    private void onPickerResult(MediaPickerResult result) {
        // When nothing was picked, no screen is opened.
        if (!result.isPicker()) {
            return;
        }

        // Example: tapping the third icon records position 2, the picker returns request code 2,
        // and SplicingVideoActivity starts with the first picked path. Any code outside 0 to 7
        // reaches default and does nothing.
        switch (result.getRequestCode()) {
            case 0: {
                DivisionActivity.Companion.start(mActivity, result.getFirstPath());
                break;
            }
            case 1: {
                CutActivity.Companion.start(mActivity, result.getFirstPath());
                break;
            }
            case 2: {
                SplicingVideoActivity.Companion.start(mActivity, result.getFirstPath());
                break;
            }
            case 3: {
                InvertedActivity.Companion.start(mActivity, result.getFirstPath());
                break;
            }
            case 4: {
                WatermarkActivity.Companion.start(mActivity, result.getFirstPath());
                break;
            }
            case 5: {
                SpeedActivity.Companion.start(mActivity, result.getFirstPath());
                break;
            }
            case 6: {
                CompressActivity.Companion.start(mContext, result.getFirstPath());
                break;
            }
            case 7: {
                GifActivity.Companion.start(mContext, result.getFirstPath());
                break;
            }
            default:
                break;
        }
    }

}
