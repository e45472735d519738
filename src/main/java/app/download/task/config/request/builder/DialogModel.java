/*
 * Collects dialog settings in a chained Builder and turns them into a DialogModel snapshot. Each
 * Builder setter stores one value and returns the same builder, so calls chain. create() passes
 * the builder to the DialogModel constructor, which copies each setting through the builder's
 * static getters or fields. The model holds its own references, so changing the builder later does
 * not alter a model already created. A Drawable or listener object is still the same instance in
 * both.
 */
package app.download.task.config.request.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Settings copied from Builder.create(); each create() call yields a new instance holding the
 * builder's current values.
 */
public class DialogModel {
    public Context context;
    public String title;
    public String message;
    public int theme;
    public boolean cancelable = true;
    public DialogModel.ButtonListener listener;
    public String negativeText;
    public String positiveText;
    public Drawable icon;

    public DialogModel(Builder builder) {
        this.context = Builder.getContext(builder);
        this.message = Builder.getMessage(builder);
        this.title = Builder.getTitle(builder);
        this.positiveText = Builder.getPositiveText(builder);
        this.negativeText = Builder.getNegativeText(builder);
        // The true initializer on cancelable is always overwritten here. A builder boolean starts
        // false, so a model built without setCancelable(true) ends up with cancelable false.
        this.cancelable = Builder.isCancelable(builder);
        this.icon = Builder.getIcon(builder);
        this.listener = Builder.getListener(builder);
        View customView = builder.customView;
        // Theme is read straight from the builder's field rather than through a static getter. An
        // unset theme arrives as 0.
        this.theme = builder.theme;

    }

    /**
     * Only context is set by the constructor. Every other field stays null, 0 or false until its
     * setter runs, and create() passes those defaults through unchanged.
     */
    public static final class Builder {
        public Context context;
        public String title;
        public String message;
        public View customView;
        public int theme;
        public boolean cancelable;
        public DialogModel.ButtonListener listener;
        public String negativeText;
        public String positiveText;
        public Drawable icon;

        public Builder(Context mContext) {
            this.context = mContext;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }


        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;

            return this;
        }

        public Builder setListener(DialogModel.ButtonListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Each call makes a fresh model from the current field values. One builder can therefore
         * produce several models, and values can be changed between calls.
         */
        public DialogModel create() {
            return new DialogModel(this);
        }


        /**
         * These static accessors take the builder explicitly and are what the DialogModel
         * constructor calls. Each returns the raw field, including null when the setter was never
         * used.
         */
        public static String getMessage(Builder builder) {
            return builder.message;
        }

        public static ButtonListener getListener(Builder builder) {
            return builder.listener;
        }

        public static boolean isCancelable(Builder builder) {
            return builder.cancelable;
        }

        public static String getTitle(Builder builder) {
            return builder.title;
        }

        public static String getPositiveText(Builder builder) {
            return builder.positiveText;
        }

        public static String getNegativeText(Builder builder) {
            return builder.negativeText;
        }

        public static Drawable getIcon(Builder builder) {
            return builder.icon;
        }

        public static Context getContext(Builder builder) {
            return builder.context;
        }
    }

    /**
     * Callbacks for positive, negative and neutral button actions, each receiving a
     * DialogInterface.
     */
    public interface ButtonListener {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);

        void onNeutral(DialogInterface dialog);
    }
}
