package app.download.task.config.request.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Settings copied from BaseFragment.create(); each create() call yields a new instance holding the
 * builder's current values.
 */
public class BaseAdapter {
    public Context context;
    public String title;
    public String message;
    public int theme;
    public boolean cancelable = true;
    public BaseAdapter.ButtonListener listener;
    public String negativeText;
    public String positiveText;
    public Drawable icon;

    public BaseAdapter(BaseFragment builder) {
        this.context = BaseFragment.getContext(builder);
        this.message = BaseFragment.getMessage(builder);
        this.title = BaseFragment.getTitle(builder);
        this.positiveText = BaseFragment.getPositiveText(builder);
        this.negativeText = BaseFragment.getNegativeText(builder);
        // This overwrites the field default of true. The builder's cancelable starts false, so the
        // result is not cancelable unless setCancelable(true) was called.
        this.cancelable = BaseFragment.isCancelable(builder);
        this.icon = BaseFragment.getIcon(builder);
        this.listener = BaseFragment.getListener(builder);
        View customView = builder.customView;
        // theme is 0 when setTheme was never called.
        this.theme = builder.theme;

    }

    public static final class BaseFragment {
        public Context context;
        public String title;
        public String message;
        public View customView;
        public int theme;
        public boolean cancelable;
        public BaseAdapter.ButtonListener listener;
        public String negativeText;
        public String positiveText;
        public Drawable icon;

        /**
         * The context is stored as given, with no null check; every other field keeps its Java
         * default until set.
         */
        public BaseFragment(Context mContext) {
            this.context = mContext;
        }

        public BaseFragment setMessage(String message) {
            this.message = message;
            return this;
        }

        public BaseFragment setTitle(String title) {
            this.title = title;
            return this;
        }

        public BaseFragment setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public BaseFragment setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }


        public BaseFragment setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public BaseFragment setTheme(int theme) {
            this.theme = theme;

            return this;
        }

        public BaseFragment setListener(BaseAdapter.ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public BaseFragment setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public BaseAdapter create() {
            return new BaseAdapter(this);
        }


        /**
         * These static getters dereference the builder, so passing null throws
         * NullPointerException.
         */
        public static String getMessage(BaseFragment builder) {
            return builder.message;
        }

        public static ButtonListener getListener(BaseFragment builder) {
            return builder.listener;
        }

        public static boolean isCancelable(BaseFragment builder) {
            return builder.cancelable;
        }

        public static String getTitle(BaseFragment builder) {
            return builder.title;
        }

        public static String getPositiveText(BaseFragment builder) {
            return builder.positiveText;
        }

        public static String getNegativeText(BaseFragment builder) {
            return builder.negativeText;
        }

        public static Drawable getIcon(BaseFragment builder) {
            return builder.icon;
        }

        public static Context getContext(BaseFragment builder) {
            return builder.context;
        }
    }

    /**
     * Implementers must define all three methods, since none has a default body.
     */
    public interface ButtonListener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);

        void onNeutral(DialogInterface dialog);
    }
}
