/*
 * Floating menu bar laid over a cloud stream view: a root button fans four action buttons upward
 * with stacked translation animations and folds them back again, fading the root. The action
 * buttons act on the StreamView passed to setStreamView: they stop the stream, apply a scaled
 * video resolution chosen from a popup, toggle mouse mode and launch a system file chooser through
 * the hosting activity. The stop and file picker buttons do nothing until setStreamView has been
 * called. The context given to any constructor must be an Activity, because the screen size is
 * read through its window manager during construction.
 */
package com.wx.wxzs.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.aliyun.wuying.aspsdk.aspengine.ui.StreamView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wx.wxzs.R;
import com.wx.wxzs.support.DialogHelper;

public class MenuBar extends RelativeLayout {
    private static final String TAG = "MenuBar";

    /**
     * Stays null until setStreamView is called; the stop and file picker handlers check for that.
     */
    private StreamView mStreamView = null;
    private Context mContext = null;

    private FloatingActionButton mRoot = null;

    private FloatingActionButton mStopStreamButton = null;
    private FloatingActionButton mSetResolutionButton = null;
    private FloatingActionButton mSetMouseModeButton = null;
    private FloatingActionButton mOpenFilePickerButton = null;

    private RelativeLayout mLevel1Menu = null;
    private RelativeLayout mLevel2Menu = null;

    private View mResolutionList = null;

    private PopupMenu mResolutionPopMenu = null;

    /**
     * Full display size in pixels, captured once at construction and used as the base for every
     * resolution choice.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    /**
     * Float literals widened to double, so 0.7f becomes slightly less than 0.7 and truncation can
     * land one pixel low before the rounding to 4.
     */
    private final double RESOLUTION_SCALE_FACTOR_HIGH = 1f;
    private final double RESOLUTION_SCALE_FACTOR_MIDDLE = 0.7f;
    private final double RESOLUTION_SCALE_FACTOR_LOW = 0.4f;

    /**
     * Request code passed to startActivityForResult, so the activity's result callback can
     * recognise the file chooser's reply.
     */
    public static final int OPEN_FILE_PICKER = 1000;
    public static final int PICK_IMAGE_REQUEST = 1;

    /**
     * Vertical gap in pixels between stacked buttons, read from the menu_margin_1 dimension.
     */
    private float mMenuMargin = 0;

    /**
     * Starts false, matching the buttons' initial state; expand and collapse return early when it
     * already matches their target.
     */
    private boolean mExpanded = false;

    public MenuBar(Context context) {
        super(context);
        initView(context);
    }

    public MenuBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MenuBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MenuBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Returning here leaves every field null, including mContext.
        if (layoutInflater == null) {
            Log.e(TAG, "Unable to init view due to null reference of LayoutInflater!!!");
            return;
        }
        mContext = context;
        View root = layoutInflater.inflate(R.layout.menu_bar, this, true);

        // Must run after mContext is assigned above, since it casts that context to Activity.
        getScreenSize();

        mRoot = root.findViewById(R.id.menu_top_entry);

        mStopStreamButton = root.findViewById(R.id.stop_stream);
        mSetResolutionButton = root.findViewById(R.id.set_display_resolution);
        mSetMouseModeButton = root.findViewById(R.id.set_mouse_mode);
        mLevel1Menu = root.findViewById(R.id.menu_bar_level_1);

        mOpenFilePickerButton = root.findViewById(R.id.open_file_picker);

        // init resolution popup menu
        mResolutionPopMenu = new PopupMenu(mContext, mSetResolutionButton, Gravity.TOP);
        mResolutionPopMenu.getMenuInflater().inflate(R.menu.resolution_popup_menu,
                mResolutionPopMenu.getMenu());
        mResolutionPopMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Any menu item not matched below keeps the full-size factor.
                double scaleFactor = RESOLUTION_SCALE_FACTOR_HIGH;
                if (menuItem.getItemId() == R.id.resolution_option_high) {
                    scaleFactor = RESOLUTION_SCALE_FACTOR_HIGH;
                } else if (menuItem.getItemId() == R.id.resolution_option_middle) {
                    scaleFactor = RESOLUTION_SCALE_FACTOR_MIDDLE;
                } else if (menuItem.getItemId() == R.id.resolution_option_low) {
                    scaleFactor = RESOLUTION_SCALE_FACTOR_LOW;
                }

                // Example with a 1080 by 2340 screen and the middle option: 1080 times the widened
                // 0.7f is just under 756 and truncates to 755, while 2340 gives 1637.
                int newWidth = (int) (mScreenWidth * scaleFactor);
                int newHeight = (int) (mScreenHeight * scaleFactor);

                int widthMod4 = newWidth % 4;
                int heightMod4 = newHeight % 4;

                Log.i(TAG,String.format("set resolution " +
                        "screen size %d|%d to size %d|%d with factor %f, widthMod4 %d heightMod4 %d",
                        mScreenWidth, mScreenHeight, newWidth, newHeight, scaleFactor,
                        widthMod4, heightMod4));

                // pad width & height up to the next multiple of 4, as long as they stay below the screen size
                int widthPad4 = (4 - widthMod4) % 4;
                int heightPad4 = (4 - heightMod4) % 4;
                // With the high option on a width of 1082, padding would give 1084, which is not
                // below the screen width, so 1082 is kept unpadded.
                int finalNewWidth = (newWidth + widthPad4) < mScreenWidth ? (newWidth + widthPad4) : newWidth;
                int finalNewHeight = (newHeight + heightPad4) < mScreenHeight ? (newHeight + heightPad4) : newHeight;

                // The -1 and null are passed straight through to the StreamView profile call.
                mStreamView.setVideoProfile(finalNewWidth, finalNewHeight,-1, null);
                return true;
            }
        });

        // Read after inflation; expand uses it when computing each button's offset.
        mMenuMargin = getResources().getDimension(R.dimen.menu_margin_1);

        mRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExpanded) {
                    collapse();
                } else {
                    expand();
                }
            }
        });
        mStopStreamButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStreamView != null) {
                    // The dialog state is switched to disconnecting before dispose starts tearing
                    // the stream down.
                    DialogHelper.getInstance().setState(DialogHelper.State.STATE_DISCONNECTING);
                    mStreamView.dispose();
                }
            }
        });
        mSetResolutionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mResolutionPopMenu.show();
            }
        });
        mSetMouseModeButton.setOnClickListener(new OnClickListener() {
            // Toggle state lives in this listener and starts false, so the first tap enables mouse
            // mode and the next disables it.
            private boolean mEnableMouseMode = false;
            @Override
            public void onClick(View v) {
                mEnableMouseMode = !mEnableMouseMode;
                mStreamView.getASPEngineDelegate().enableMouseMode(mEnableMouseMode);
            }
        });

        mOpenFilePickerButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStreamView != null) {
                    // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for content that can be
                    // opened as a stream.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    // The hosting activity is reached through the stream view's context so the
                    // result is delivered to it with OPEN_FILE_PICKER.
                    Activity activity = (Activity) mStreamView.getContext();
                    try {
                        activity.startActivityForResult(
                                Intent.createChooser(intent, "Please select a file!"),OPEN_FILE_PICKER);
                    } catch (ActivityNotFoundException exception) {
                        Toast.makeText(activity,"请下载文件管理器!",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        Log.i(TAG, "Init view complete.");
    }

    private void getScreenSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        Activity activity = (Activity) mContext;
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // 获取屏幕的宽和高
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
    }

    /**
     * Widens the whole bar by the given menu's width and moves the level-1 menu right by the same
     * amount, so the level-2 menu fits to its left; collapseLevel2Menu undoes both changes.
     */
    private void expandLevel2Menu(View menu) {
        menu.setVisibility(View.VISIBLE);
        mLevel2Menu.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) getLayoutParams();
        // Width is taken from the current laid-out bounds, so this only has the intended effect
        // after a layout pass has given menu a real width.
        mlp.width = getRight() - getLeft() + menu.getWidth();
        setLayoutParams(mlp);

        RelativeLayout.LayoutParams level1LayoutParams = (RelativeLayout.LayoutParams) this.mLevel1Menu.getLayoutParams();
        level1LayoutParams.leftMargin += menu.getWidth();
        this.mLevel1Menu.setLayoutParams(level1LayoutParams);

        requestLayout();
    }

    private void collapseLevel2Menu(View menu) {
        menu.setVisibility(View.INVISIBLE);
        mLevel2Menu.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams mlp = (RelativeLayout.LayoutParams) getLayoutParams();
        mlp.width = getRight() - getLeft() - menu.getWidth();
        setLayoutParams(mlp);

        RelativeLayout.LayoutParams level1LayoutParams = (RelativeLayout.LayoutParams) this.mLevel1Menu.getLayoutParams();
        level1LayoutParams.leftMargin -= menu.getWidth();
        this.mLevel1Menu.setLayoutParams(level1LayoutParams);

        requestLayout();
    }

    public void setStreamView(StreamView streamView) {
        mStreamView = streamView;
    }

    public void expand() {
        if (mExpanded) {
            return;
        }
        Log.i(TAG, "expand");
        mExpanded = true;
        // Undoes the 0.3 fade that collapse applies to the root.
        mRoot.setAlpha(1.0f);
        mStopStreamButton.setVisibility(View.VISIBLE);
        mSetResolutionButton.setVisibility(View.VISIBLE);
        mSetMouseModeButton.setVisibility(View.VISIBLE);
        mOpenFilePickerButton.setVisibility(View.VISIBLE);
        // Offsets add up so each button sits one margin plus one button height above the previous
        // one; before layout the heights are 0 and only the margins apply. The listener that
        // collapse() set is cleared first, so a collapse cut short here does not hide the buttons.
        mOpenFilePickerButton.animate().setListener(null).translationY(-mMenuMargin - mRoot.getHeight());
        mStopStreamButton.animate().setListener(null).translationY(
                -mMenuMargin - mRoot.getHeight()
                        - mMenuMargin - mOpenFilePickerButton.getHeight());
        mSetResolutionButton.animate().setListener(null).translationY(
                -mMenuMargin - mRoot.getHeight()
                        - mMenuMargin - mOpenFilePickerButton.getHeight()
                        - mMenuMargin - mStopStreamButton.getHeight());
        mSetMouseModeButton.animate().setListener(null).translationY(
                -mMenuMargin - mRoot.getHeight()
                        - mMenuMargin - mOpenFilePickerButton.getHeight()
                        - mMenuMargin - mStopStreamButton.getHeight()
                        - mMenuMargin - mSetResolutionButton.getHeight());
    }

    public void collapse() {
        if (!mExpanded) {
            return;
        }
        Log.i(TAG, "collapse");
        mExpanded = false;

        // ViewPropertyAnimator is per view, so this listener stays attached after the animation;
        // it clears itself on end, and expand clears it first, so a later expand is not hidden by
        // it.
        final ViewPropertyAnimator openFilePickerAnimator = mOpenFilePickerButton.animate().translationY(0);
        openFilePickerAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE only once the slide back to 0 finishes, so the button visibly returns to
                // the root before disappearing.
                mOpenFilePickerButton.setVisibility(View.GONE);
                openFilePickerAnimator.setListener(null);
            }
        });

        final ViewPropertyAnimator stopStreamAnimator = mStopStreamButton.animate().translationY(0);
        stopStreamAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mStopStreamButton.setVisibility(View.GONE);
                stopStreamAnimator.setListener(null);
            }
        });

        final ViewPropertyAnimator setResolutionAnimator = mSetResolutionButton.animate().translationY(0);
        setResolutionAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mSetResolutionButton.setVisibility(View.GONE);
                setResolutionAnimator.setListener(null);
            }
        });

        final ViewPropertyAnimator setMouseModeAnimator = mSetMouseModeButton.animate().translationY(0);
        setMouseModeAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mSetMouseModeButton.setVisibility(View.GONE);
                setMouseModeAnimator.setListener(null);
            }
        });

        // The root is only faded, not hidden, so it stays tappable for the next expand.
        mRoot.animate().alpha(0.3f);
    }
}
