/*
 * Makes a set of TextViews act as one selectable group. A click records the pressed text and id in
 * the shared TextGroupManager singleton, calls the optional OnClick, restyles the views and saves
 * the manager. In GROUP mode the clicked view is styled on and every other view off; in SINGLE
 * mode each view toggles by itself, and the selected ids are kept in the manager's TextOn set. The
 * flag chooses what on and off change: index 0 of each resource array is used for on and index 1
 * for off. The constructor already styles the views and attaches the listeners, so later builder
 * calls only affect later clicks.
 */
package taltetra.futuresms.view.buttons;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import taltetra.futuresms.application.MyApp;

public class TextGroup {
    /**
     * Static and taken from the singleton, so every TextGroup writes into the same manager state.
     */
    public static TextGroupManager buttonsManager;
    public static final int BOLD = 1;
    public static final int ALPHA = 2;
    public static final int BOLD_AND_ALPHA = 3;
    public static final int BACKGROUND_COLOR = 4;
    public static final int BACKGROUND_DRAWABLE = 5;
    public static final int BACKGROUND_DRAWABLE_AND_TEXT_COLOR = 6;
    private int flag;
    private OnClick onClick;
    private int[] backgroundColorRes = {android.R.color.background_dark, android.R.color.background_light};
    private int[] textColorRes = {android.R.color.primary_text_dark, android.R.color.primary_text_light};
    private int[] backgroundDrawableRes = {android.R.drawable.dialog_holo_light_frame, android.R.drawable.dialog_holo_dark_frame};


    private TextView initView;

    private Mode mode;
    private TextView[] textViews;
    private long mLogTime;

    /**
     * initView is still null here, and mode was set to GROUP first, so changeText(null) turns
     * every view off rather than failing on the SINGLE path.
     */
    public TextGroup(int flag, TextView[] textViews) {
        mode = Mode.GROUP;
        buttonsManager = TextGroupManager.getInstance();
        this.textViews = textViews;
        this.flag = flag;
        initWith(initView);
        action();


    }

    public static TextGroup set(int flag, TextView... textViews) {
        return new TextGroup(flag, textViews);
    }

    public void action() {

        for (TextView textView : textViews) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    TextView txt = (TextView) view;
                    log("textView click: txt|id" + txt.getText().toString() + "|" + txt.getId());
                    // Text and id are set before the callback and restyling run, so a listener
                    // reading TextGroupManager sees this click; the save comes after changeText so
                    // that SINGLE mode's toggle is stored too.
                    buttonsManager.setButtonTxtPressed(txt.getText().toString());
                    buttonsManager.buttonIdPressed = txt.getId();
                    if (onClick != null)
                        onClick.onTextClick(view);
                    changeText(txt);
                    buttonsManager.save();
                }
            });
        }
    }

    public enum Mode {
        GROUP, SINGLE
    }

    public TextGroup setCallback(OnClick onClick) {
        this.onClick = onClick;
        return this;
    }

    /**
     * on and off read index 0 and index 1, so each of these arrays needs at least two entries. For
     * BACKGROUND_COLOR a shorter array throws out of the click handler, while the drawable cases
     * catch the error.
     */
    public TextGroup setBackgroundColorRes(int... backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
        return this;
    }

    public TextGroup setTextColorRes(int... textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }

    public TextGroup setBackgroundDrawableRes(int... backgroundDrawableRes) {
        this.backgroundDrawableRes = backgroundDrawableRes;
        return this;
    }

    /**
     * Example in GROUP mode: clicking id 5 among ids 3, 5 and 7 turns 5 on and turns 3 and 7 off.
     * Views are matched by id, so views that share an id switch together.
     */
    public void changeText(TextView selected) {
        if (mode != null && mode == Mode.SINGLE) {

            // The set lives in the shared manager and is keyed only by view id, so two SINGLE
            // groups using the same id share one toggle state.
            if (!buttonsManager.getTextOn().contains(selected.getId())) {
                buttonsManager.getTextOn().add(selected.getId());
                on(selected);
            } else {
                off(selected);
                buttonsManager.getTextOn().remove(selected.getId());
            }
        } else {
            for (TextView text : textViews) {
                if (selected != null && selected.getId() == text.getId())
                    on(text);
                else
                    off(text);
            }
        }
    }

    /**
     * A flag outside 1 to 6 leaves the view unchanged.
     */
    public void on(TextView text) {
        switch (flag) {
            case BOLD:
                text.setTypeface(text.getTypeface(), Typeface.BOLD);
                break;
            case ALPHA:
                text.setAlpha(1);
                break;
            case BOLD_AND_ALPHA:
                text.setTypeface(text.getTypeface(), Typeface.BOLD);
                text.setAlpha(1);
                break;
            case BACKGROUND_COLOR:
                text.setBackgroundColor(MyApp.mContext.getResources().getColor(backgroundColorRes[0]));
                break;
            case BACKGROUND_DRAWABLE:
                // The break inside both try and catch keeps this case from falling into the next
                // one, even when setting the resource throws.
                try {
                    text.setBackgroundResource(backgroundDrawableRes[0]);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case BACKGROUND_DRAWABLE_AND_TEXT_COLOR:
                try {
                    text.setBackgroundResource(backgroundDrawableRes[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    text.setTextColor(MyApp.mContext.getResources().getColor(textColorRes[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public void off(TextView text) {
        switch (flag) {
            case BOLD:
                // The style is removed by building a NORMAL typeface from the current one.
                text.setTypeface(Typeface.create(text.getTypeface(), Typeface.NORMAL));
                break;
            case ALPHA:
                text.setAlpha(0.5f);
                break;
            case BACKGROUND_COLOR:
                text.setBackgroundColor(MyApp.mContext.getResources().getColor(backgroundColorRes[1]));
                break;
            case BOLD_AND_ALPHA:
                text.setTypeface(Typeface.create(text.getTypeface(), Typeface.NORMAL));
                text.setAlpha(0.5f);
                break;
            case BACKGROUND_DRAWABLE:
                try {
                    text.setBackgroundResource(backgroundDrawableRes[1]);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case BACKGROUND_DRAWABLE_AND_TEXT_COLOR:
                try {
                    text.setBackgroundResource(backgroundDrawableRes[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    text.setTextColor(MyApp.mContext.getResources().getColor(textColorRes[1]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public interface OnClick {
        void onTextClick(View view);
    }

    /**
     * In SINGLE mode the view passed in must not be null, because changeText reads its id.
     */
    public TextGroup initWith(TextView initTextView) {
        this.initView = initTextView;
        changeText(initView);
        return this;
    }

    private void log(String log) {
        // The logged value is the number of milliseconds since this instance last logged. The
        // first call shows time since the epoch, because mLogTime starts at 0.
        Log.w("ButtonsGroup_LOG", " {" + (System.currentTimeMillis() - mLogTime) + "} " + log);
        mLogTime = System.currentTimeMillis();
    }

    public TextGroup mode(Mode mode) {
        this.mode = mode;
        return this;
    }
}
