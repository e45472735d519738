/*
 * Page with four buttons that open the media picker through one shared launcher, each with its own
 * request code, and one callback that shows what came back. Code 1 is a single picture, 2 is
 * several pictures, 3 is video and 4 is audio. The callback switches on getRequestCode to pick the
 * message, so a new button needs a new code and a matching case. The launcher is registered in
 * onAttach, the buttons are wired in onFirstVisible, and views come from an id-to-view cache like
 * MoreFragment's that is cleared in onDestroyView.
 */
package tai.profile.picture.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;

import java.util.HashMap;

import tai.profile.picture.R;
import tai.profile.picture.base.BaseFragment;

public final class TestFragment extends BaseFragment {
    /**
     * Null until onAttach assigns it. Every button handler checks for null before launching.
     */
    private ActivityResultLauncher<MediaPickerParameter> pickLauncher;
    /**
     * Maps boxed view ids to views under the current root. It is emptied in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * These static accessors give the anonymous listeners below a route to the launcher and to
     * showLoadingDialog.
     */
    public static final ActivityResultLauncher<MediaPickerParameter> getPickLauncher(TestFragment fragment) {
        return fragment.pickLauncher;
    }

    public static final void showResultText(TestFragment fragment, View view, String text) {
        // Hands the text and the given view to the base class's showLoadingDialog. The result
        // callback passes the top bar as the view.
        fragment.showLoadingDialog(view, text);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_test;
    }

    @Override
    public void initData() {
    }

    /**
     * getCachedView returns null before the view exists, so the casts and setOnClickListener calls
     * below need this to run after view creation.
     */
    @Override
    public void onFirstVisible() {
        ((QMUITopBarLayout)getCachedView(R.id.topbar)).setTitle(R.string.app_name);
        ((Button)getCachedView(R.id.btn_picture)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher<MediaPickerParameter> launcher = getPickLauncher(TestFragment.this);
                // If onAttach has not yet assigned the launcher, the tap does nothing.
                if (launcher != null) {
                    MediaPickerParameter parameter = new MediaPickerParameter();
                    parameter.picture();
                    // Code 1 marks a single-picture pick, and the callback's case 1 shows that
                    // pick's file path.
                    parameter.requestCode(1);
                    launcher.launch(parameter);
                }
            }
        });
        ((Button)getCachedView(R.id.btn_pictures)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher<MediaPickerParameter> launcher = getPickLauncher(TestFragment.this);
                if (launcher != null) {
                    MediaPickerParameter parameter = new MediaPickerParameter();
                    parameter.picture();
                    // Passes 9 to max for multi-select. Request code 2 makes the callback report a
                    // picture count instead of a path.
                    parameter.max(9);
                    parameter.requestCode(2);
                    launcher.launch(parameter);
                }
            }
        });
        ((Button)getCachedView(R.id.btn_video)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher<MediaPickerParameter> launcher = getPickLauncher(TestFragment.this);
                if (launcher != null) {
                    MediaPickerParameter parameter = new MediaPickerParameter();
                    parameter.video();
                    parameter.max(9);
                    // Code 3 selects the video message in the callback.
                    parameter.requestCode(3);
                    launcher.launch(parameter);
                }
            }
        });
        ((Button)getCachedView(R.id.btn_audio)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ActivityResultLauncher<MediaPickerParameter> launcher = getPickLauncher(TestFragment.this);
                if (launcher != null) {
                    MediaPickerParameter parameter = new MediaPickerParameter();
                    parameter.audio();
                    parameter.max(9);
                    // Code 4 selects the audio message.
                    parameter.requestCode(4);
                    launcher.launch(parameter);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens here so the launcher exists before the fragment is created and
        // before onFirstVisible wires the buttons.
        MediaPickerContract contract = new MediaPickerContract();
        pickLauncher = registerForActivityResult(contract, new ActivityResultCallback<MediaPickerResult>() {
            @Override
            public final void onActivityResult(MediaPickerResult it) {
                // When isPicker is false, nothing is shown. A request code outside 1 to 4 also
                // falls through the switch with no message.
                if (it.isPicker()) {
                    String str = null;
                    QMUITopBarLayout topBar;
                    switch (it.getRequestCode()) {
                        case 1: {
                            final TestFragment fragment = TestFragment.this;
                            topBar = (QMUITopBarLayout)fragment.getCachedView(R.id.topbar);
                            // Only the first entry is read, so for code 1 the message is a single
                            // path even if the list held more.
                            Object first = it.getData().get(0);
                            str = ((MediaModel)first).getPath();
                            TestFragment.showResultText(fragment, topBar, str);
                            break;
                        }
                        case 2: {
                            final TestFragment fragment = TestFragment.this;
                            topBar = (QMUITopBarLayout)fragment.getCachedView(R.id.topbar);
                            // The message is the prefix, the list size and a unit word. For
                            // example, three images under code 2 give "选择了3张图片".
                            final StringBuilder sb = new StringBuilder();
                            sb.append("选择了");
                            sb.append(it.getData().size());
                            sb.append("张图片");
                            str = sb.toString();
                            TestFragment.showResultText(fragment, topBar, str);
                            break;
                        }
                        // Same pattern as case 2, with the video unit word.
                        case 3: {
                            final TestFragment fragment = TestFragment.this;
                            topBar = (QMUITopBarLayout)fragment.getCachedView(R.id.topbar);
                            final StringBuilder sb = new StringBuilder();
                            sb.append("选择了");
                            sb.append(it.getData().size());
                            sb.append("个视频");
                            str = sb.toString();
                            TestFragment.showResultText(fragment, topBar, str);
                            break;
                        }
                        // Same pattern again, with the audio unit word.
                        case 4: {
                            final TestFragment fragment = TestFragment.this;
                            topBar = (QMUITopBarLayout)fragment.getCachedView(R.id.topbar);
                            final StringBuilder sb = new StringBuilder();
                            sb.append("选择了");
                            sb.append(it.getData().size());
                            sb.append("个音频");
                            str = sb.toString();
                            TestFragment.showResultText(fragment, topBar, str);
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so views from a destroyed hierarchy are not handed out once the view
        // is recreated.
        clearViewCache();
    }

    @SuppressWarnings("all")
    public void clearViewCache() {
        HashMap hashMap = viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }


    @SuppressWarnings("all")
    public View getCachedView(int id) {
        // Created on first use. A cached null, from an id that was not found, is looked up again
        // on the next call.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            // With no root view there is nothing to search, so null is returned and nothing is
            // cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }


}
