/*
 * Watermark screen: three horizontal lists pick the colour, typeface and sticker, and rg_type
 * switches between the text panel and the sticker list. Every change, including each edit of the
 * text, calls showMark to refresh the preview. On save, the mark is written as one PNG in the
 * cache directory, either the drawn text or the sticker resource's bytes. That file goes to
 * VideoProcessor.addWatermark with a new output path.
 */
package com.velvinia.vioce.player.activity.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.marvhong.videoeffect.VideoProcessor;
import com.marvhong.videoeffect.stickers.TypefaceItem;
import com.velvinia.vioce.player.adapter.WatermarkAdapter;
import com.velvinia.vioce.player.adapter.WatermarkColorAdapter;
import com.velvinia.vioce.player.adapter.WatermarkTypefaceAdapter;
import com.velvinia.vioce.player.base.BaseVideoActivity;
import com.velvinia.vioce.player.support.GuessUtils;

import fyys.com.lqypmmypmm.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Screen that lays a text (in the chosen colour and typeface) or a picture from the sticker list over
 * the video's bottom-right corner; iv_mark shows the mark over the preview.
 */
public final class WatermarkActivity extends BaseVideoActivity {

    public static final Companion Companion = new Companion();
    private final WatermarkColorAdapter colorAdapter = new WatermarkColorAdapter();
    private final WatermarkTypefaceAdapter typefaceAdapter = new WatermarkTypefaceAdapter();
    private final WatermarkAdapter stickerAdapter = new WatermarkAdapter();
    /**
     * Resource id of the chosen sticker; it is read both to preview the sticker and to copy its
     * bytes on save.
     */
    private int stickerRes;
    private RadioGroup rgType;
    private EditText etText;
    private ImageView ivMark;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_watermark;
    }

    @Override
    protected void init() {
        if (!checkVideoFile()) return;
        initTopBarAndPreview(R.string.watermark_title);
        rgType = findViewById(R.id.rg_type);
        etText = findViewById(R.id.et_text);
        ivMark = findViewById(R.id.iv_mark);
        // Starts on the first sticker, so a sticker save works before any tap.
        stickerRes = stickerAdapter.getItem(0);

        colorAdapter.setList(GuessUtils.getColors());
        colorAdapter.setOnItemClickListener((adapter, view, position) -> {
            colorAdapter.setCheckedPosition(position);
            showMark();
        });
        String[] names = getResources().getStringArray(R.array.watermark_typefaces);
        // Matched to the names by index, so the string array must have no more than these four
        // entries.
        Typeface[] typefaces = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE};
        List<TypefaceItem> items = new ArrayList<>();
        for (int i = 0; i < names.length; i++) items.add(new TypefaceItem(names[i], typefaces[i]));
        typefaceAdapter.setList(items);
        typefaceAdapter.setOnItemClickListener((adapter, view, position) -> {
            typefaceAdapter.setCheckedPosition(position);
            showMark();
        });
        stickerAdapter.setOnItemClickListener((adapter, view, position) -> {
            stickerRes = stickerAdapter.getItem(position);
            showMark();
        });
        setupList(R.id.recycler_color, colorAdapter);
        setupList(R.id.recycler_typeface, typefaceAdapter);
        setupList(R.id.recycler_sticker, stickerAdapter);

        // Text mode shows the text panel and hides the sticker list, and sticker mode does the
        // reverse; the preview then follows the new mode.
        rgType.setOnCheckedChangeListener((group, checkedId) -> {
            boolean text = checkedId == R.id.rb_text;
            findViewById(R.id.ll_text).setVisibility(text ? View.VISIBLE : View.GONE);
            findViewById(R.id.recycler_sticker).setVisibility(text ? View.GONE : View.VISIBLE);
            showMark();
        });
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit, so the preview tracks the text as it is typed.
            @Override
            public void afterTextChanged(Editable s) {
                showMark();
            }
        });
    }

    private void setupList(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    private boolean isTextMark() {
        return rgType.getCheckedRadioButtonId() == R.id.rb_text;
    }

    /**
     * Empty text in text mode clears the preview rather than drawing a 1x1 picture.
     */
    private void showMark() {
        if (!isTextMark()) {
            ivMark.setImageResource(stickerRes);
        } else if (TextUtils.isEmpty(etText.getText())) {
            ivMark.setImageDrawable(null);
        } else {
            ivMark.setImageBitmap(drawText());
        }
    }

    /** The text in the chosen colour and typeface on a transparent picture just its size. */
    private Bitmap drawText() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Size in pixels; the bitmap is sized from this, so the saved mark's resolution follows
        // it.
        paint.setTextSize(96);
        // Colour and typeface come from the checked entries of their lists.
        paint.setColor(colorAdapter.getCheckedItem());
        paint.setTypeface(typefaceAdapter.getCheckedItem().getTypeface());
        String text = etText.getText().toString();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Width and height round up so no glyph is cut (for example, 250.3 px wide gives 251). The
        // floor of 1 keeps Bitmap.createBitmap from getting a zero size, which it rejects.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The baseline is placed at -ascent so glyph tops meet the top edge: with ascent -89 and
        // descent 23, the bitmap is 112 high and the text is drawn at y 89.
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }

    @Override
    protected void onPermissionGranted() {
        // Saving an empty text mark is refused before the loading dialog shows.
        if (isTextMark() && TextUtils.isEmpty(etText.getText())) {
            Toast.makeText(this, R.string.watermark_need_text, Toast.LENGTH_SHORT).show();
            return;
        }
        showUncancelableLoading(getString(R.string.function_saving));
        String outPath = createOutputPath();
        // One mark file, replaced by each save.
        File mark = new File(getCacheDir(), "watermark.png");
        // try-with-resources closes the file stream even when writing fails.
        try (OutputStream out = new FileOutputStream(mark)) {
            if (isTextMark()) {
                drawText().compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // The sticker's own PNG, copied as it is.
                try (InputStream in = getResources().openRawResource(stickerRes)) {
                    byte[] buffer = new byte[8192];
                    // Copies 8 KB at a time until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // A write failure ends the save through the callback's onFailure, and the processor is
            // not run.
            createSaveCallback(outPath).onFailure();
            return;
        }
        // The processor gets the mark's file path, not a bitmap.
        VideoProcessor.addWatermark(videoPath, mark.getPath(), outPath, createSaveCallback(outPath));
    }

    public static final class Companion {

        private Companion() {
        }

        public final void start(Context context, String media) {
            // A null context starts nothing; otherwise media goes under extra paramsPath1.
            if (context != null) {
                AnkoInternals.internalStartActivity(context, WatermarkActivity.class,
                        new Pair[]{TuplesKt.to("paramsPath1", media)});
            }
        }
    }
}
