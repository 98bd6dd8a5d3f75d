/*
 * Runs a movie quiz screen. init reads a title and a quiz type from the intent, wires the back,
 * previous, next and detail buttons, then calls initList, which starts loading. loadData queries
 * movies on a background thread, builds guesses from them with GuessUtils.buildGuesses, and then
 * shows the guess at currentIndex on the UI thread. Tapping the option whose position matches the
 * guess's answer opens a dialog that can move on to the next guess. currentIndex, maxIndex and
 * currentModel are the state that all the handlers share and move through.
 */
package com.velvinia.vioce.player.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.velvinia.vioce.player.support.MovieDao;
import com.velvinia.vioce.player.support.GuessUtils;
import com.velvinia.vioce.player.ad.AdActivity;
import com.velvinia.vioce.player.adapter.GuessAdapter;
import com.velvinia.vioce.player.entity.AddGuessModel;
import com.velvinia.vioce.player.entity.DataModel;
import com.velvinia.vioce.player.entity.GuessModel;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import fyys.com.lqypmmypmm.R;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

public final class GuessActivity extends AdActivity {
    public static final Companion Companion = new Companion();
    /**
     * Maps view ids to views that findCachedView has already looked up; it is created on first
     * use.
     */
    private HashMap viewCache;

    /**
     * Index into guessModels of the guess on screen; the previous and next handlers keep it
     * between 0 and maxIndex.
     */
    private int currentIndex;
    /**
     * Last valid index of guessModels, set after loading; for example, 80 guesses give 79.
     */
    private int maxIndex;
    /**
     * Guess shown now, set by showGuess and read by the answer check and the detail button.
     */
    private GuessModel currentModel;
    private List<GuessModel> guessModels = new ArrayList();
    private List<DataModel> dataModels = new ArrayList();
    private GuessAdapter adapter = new GuessAdapter();


    private String title="";
    /**
     * Quiz type from the intent, 0 to 3, which picks the query and the prompt in loadData and is
     * passed to buildGuesses; it is -1 when the extra is absent.
     */
    private int type=-1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guess;
    }

    /**
     * Shows a loading dialog, then runs load on a new non-daemon thread that Kotlin's thread
     * starts at once; a priority of -1 leaves the thread's priority unchanged.
     */
    private final void loadData() {
        showLoading("加载中");
        ThreadsKt.thread(true, false, null, null, -1, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                load();
                return Unit.INSTANCE;
            }

            public final void load() {
                // Views are only touched on the UI thread; the queries run here.
                switch (type) {
                    case 0:
                        runOnUiThread(() -> {
                            ((QMUITopBarLayout) findCachedView(R.id.G1)).setTitle("猜剧情");
                            TextView prompt = (TextView) findCachedView(R.id.H1);
                            prompt.setText("根据图片猜猜是什么剧情？");
                        });
                        // Type 0 queries movies by the title passed in the intent.
                        GuessActivity.this.dataModels = MovieDao.getMoviesByType(GuessActivity.this.title);
                        break;
                    case 1:
                        runOnUiThread(() -> {
                            ((QMUITopBarLayout) findCachedView(R.id.G1)).setTitle("猜角色");
                            TextView prompt = (TextView) findCachedView(R.id.H1);
                            prompt.setText("根据图片猜猜该部电影下列哪个影星主演的？");
                        });
                        // Takes entries 20 to 99 of the full list, 80 movies.
                        GuessActivity.this.dataModels = MovieDao.getMovies().subList(20, 100);
                        break;
                    // Type 2 sets only the prompt, so the top bar keeps the title that init set
                    // from the intent.
                    case 2:
                        runOnUiThread(() -> {
                            TextView prompt = (TextView) findCachedView(R.id.H1);
                            prompt.setText("猜猜上面图片是哪部电影？");
                        });
                        // Takes entries 200 to 299, 100 movies.
                        GuessActivity.this.dataModels = MovieDao.getMovies().subList(200, 300);
                        break;
                    case 3:
                        runOnUiThread(() -> {
                            ((QMUITopBarLayout) findCachedView(R.id.G1)).setTitle("猜类型");
                            TextView prompt = (TextView) findCachedView(R.id.H1);
                            prompt.setText("根据图片猜猜该电影属于什么类型？");
                        });
                        GuessActivity.this.dataModels = MovieDao.getDataModels();
                        break;
                }
                // Both fields are set here, before the runnable below is posted, so showGuess runs
                // only after the list and its last index exist.
                GuessActivity.this.guessModels = GuessUtils.buildGuesses(dataModels, type);
                GuessActivity.this.maxIndex = GuessActivity.this.guessModels.size() - 1;
                GuessActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        GuessActivity.this.dismissLoadingDialog();
                        showGuess();
                    }
                });
            }
        });
    }

    /**
     * Attaches the options adapter to the list and sets the answer check, then starts loading;
     * init calls it last, so type and title are already read.
     */
    private final void initList() {
        RecyclerView optionList = (RecyclerView) this.findCachedView(R.id.q0);
        optionList.setLayoutManager(new LinearLayoutManager(this.activity));
        optionList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Before the first guess is shown currentModel is null, so any tap counts as
                // wrong.
                AddGuessModel add = currentModel != null ? currentModel.mAddGuessModel : null;
                // A tap is right only when its row position equals the answer position pos of the
                // current guess; for example, pos 2 matches only the third row.
                if (add!=null&&add.pos == position) {
                    QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                    builder.setTitle("Tip：");
                    builder.setMessage("猜对了，是否进入下一个？");
                    // Cancel only closes the dialog and stays on the same guess.
                    builder.addAction("取消", GuessDismissListener.INSTANCE);
                    builder.addAction("确定", new QMUIDialogAction.ActionListener() {
                        @Override
                        public final void onClick(QMUIDialog dialog, int index) {
                            // On the last guess the dialog closes with a toast instead of
                            // advancing.
                            if (currentIndex==maxIndex) {
                                Toast toast = Toast.makeText(GuessActivity.this,"已经是最后一个了",Toast.LENGTH_SHORT);
                                toast.show();
                                }else {
                                currentIndex++;
                                showGuess();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    Toast toast = Toast.makeText(GuessActivity.this,"您答错了",Toast.LENGTH_SHORT);
                    toast.show();
                }

            }
        });
        this.loadData();
    }

    /**
     * Reads guessModels at currentIndex, so loading must have finished and the index must be in
     * range; it loads the guess image into the rounded image view with Glide and replaces the
     * adapter's rows with that guess's options.
     */
    private final void showGuess() {
        currentModel=guessModels.get(currentIndex );
        Glide.with(activity).load(currentModel != null ? currentModel.img : null).into((QMUIRadiusImageView2)this.findCachedView(R.id.Q));

        this.adapter.setNewInstance(guessModels.get(currentIndex).mAddGuessModel.options);
    }

    /**
     * Calls findViewById only when the cache holds no non-null view for the id, so later lookups
     * are map reads.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Sets up in order: back button, title and type from the intent, then the previous, next and
     * detail buttons, and last initList, which starts the load.
     */
    @Override
    protected void init() {
        ((QMUITopBarLayout)this.findCachedView(R.id.G1)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });


        // String.valueOf turns a missing title extra into the text "null".
        title=String.valueOf(getIntent().getStringExtra("title"));
        ((QMUITopBarLayout)this.findCachedView(R.id.G1)).setTitle(title);
        type=getIntent().getIntExtra("type",-1);
        this.findCachedView(R.id.y0).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Previous stops at the first guess with a toast instead of going below 0.
                if (currentIndex==0) {
                    Toast toast = Toast.makeText(GuessActivity.this,"已经是第一个了",Toast.LENGTH_SHORT);

                    toast.show();
                }else {
                    currentIndex--;
                    showGuess();
                }
            }
        });
        this.findCachedView(R.id.w0).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Next stops at maxIndex with a toast.
                if (currentIndex==maxIndex) {
                    Toast toast = Toast.makeText(GuessActivity.this,"已经是最后一个了",Toast.LENGTH_SHORT);
                    toast.show();
                }else {
                    currentIndex++;
                    showGuess();
                }
            }
        });
        this.findCachedView(R.id.F1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens the detail screen for the movie behind the current guess; null is passed
                // if no guess is shown yet.
                DetailActivity.start(activity, currentModel != null ? currentModel.mDataModel : null);
            }
        });

        this.initList();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Starts the screen with title and type as intent extras; a null context does nothing.
         */
        public final void start(Context context, String title ,int type) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, GuessActivity.class, new Pair[]{TuplesKt.to("title",title),TuplesKt.to("type",type)});
            }

        }
    }
}
