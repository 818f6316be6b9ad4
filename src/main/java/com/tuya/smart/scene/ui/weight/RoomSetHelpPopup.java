/*
 * Shows a small non-focusable popup next to an anchor view, holding two text rows and an up arrow.
 * showNearView first runs prepareView, which configures the PopupWindow and queues a step that
 * gives both rows the same width. It then measures the content and places it below the anchor when
 * the anchor starts in the upper half of the screen, and above it otherwise. It also keeps the
 * popup within the screen width, moves the arrow under the anchor's center and caps the room text
 * height. The ShowListener is told before showing, after showing and on dismissPopup.
 */
package com.tuya.smart.scene.ui.weight;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tuya.smart.sceneui.R;

public class RoomSetHelpPopup {

    protected Context context;
    protected PopupWindow popupWindow;
    protected WindowManager windowManager;

    protected View contentView;
    protected Drawable background = null;

    protected ShowListener showListener;
    private TextView roomSetView;
    private TextView rankSetView;
    private AppCompatImageView arrowUpView;

    public interface ShowListener {
        void onPreShow();

        void onDismiss();

        void onPostShow();
    }

    public RoomSetHelpPopup(Context context){
        this(context, R.layout.scene_layout_room_popupwindow);
    }

    /**
     * Inflates the given layout, which must contain the room-set, rank-set and arrow ids, because
     * those views are used without null checks. The room text gets a scrolling movement method so
     * that long text can scroll inside its capped height.
     */
    public RoomSetHelpPopup(Context context, int popRoomSetLayout) {
        this.context = context;
        popupWindow = new PopupWindow(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(popRoomSetLayout, null);
        setContentView(view);
        roomSetView = view.findViewById(R.id.scene_popupwindow_room_set);
        rankSetView = view.findViewById(R.id.scene_popupwindow_rank_set);
        arrowUpView = view.findViewById(R.id.scene_arrow_up);
        roomSetView.setMovementMethod(ScrollingMovementMethod.getInstance());
        roomSetView.setSelected(true);
    }


    public void showNearView(View nearView) {
        prepareView();
        //locate on target view
        int[] location = new int[2];
        nearView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + nearView.getWidth(), location[1]
                + nearView.getHeight());
        contentView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int rootHeight = contentView.getMeasuredHeight();
        int rootWidth = contentView.getMeasuredWidth();

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        int x, y;
        int arrowPosx = anchorRect.centerX();
        boolean isNearTop;

        // Example with screen height 2000: an anchor with top 600 gets the popup below it, at y
        // equal to the anchor's bottom; an anchor with top 1200 gets it above, at its top minus
        // the popup height.
        if ((anchorRect.top < screenHeight / 2)) {
            isNearTop = false;
            y = anchorRect.bottom;
        } else {
            // anchor is in the lower half of the screen, show above it
            isNearTop = true;
            y = anchorRect.top - rootHeight;
        }

        // Horizontal placement with screen width 1080 and popup width 400: anchor left 900, center
        // 950 does not fit (1300 > 1080), so x = 680 and the popup meets the right edge. Anchor
        // left 20, center 40 fits, but centering gives -160, so x = 20. Anchor left 300, center
        // 350 gives x = 150.
        if (anchorRect.left + rootWidth <= screenWidth) {
            x = anchorRect.centerX() - (rootWidth / 2) < 0 ? anchorRect.left : anchorRect.centerX() - (rootWidth / 2);
        } else {
            x = screenWidth - rootWidth;
        }

        int arrowWidth = arrowUpView.getMeasuredWidth();
        arrowUpView.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) arrowUpView.getLayoutParams();
        // Puts the arrow's center over the anchor's center, measured from the popup's left edge;
        // in the first example above this is 950 - 680 - arrowWidth/2.
        param.leftMargin = arrowPosx - x - arrowWidth / 2;
        if (isNearTop) {
            // Above the anchor, the height is capped at the anchor's top minus its height, and the
            // capped popup ends at the anchor's top. Below it, the height is capped at the space
            // from y to the bottom of the screen.
            roomSetView.setMaxHeight(anchorRect.top - anchorRect.height());
            // Measured again after the cap so that y uses the capped height.
            contentView.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            y = anchorRect.top - contentView.getMeasuredHeight();
        } else {
            roomSetView.setMaxHeight(screenHeight - y);
        }
        popupWindow.showAtLocation(nearView, Gravity.NO_GRAVITY, x, y );
        if (showListener != null) {
            showListener.onPostShow();
        }
    }

    protected void prepareView() {
        // Posted so it runs after a layout pass, when both rows have real widths; the narrower row
        // is widened to the wider row's width.
        roomSetView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParamsName= (LinearLayout.LayoutParams) roomSetView
                        .getLayoutParams();
                LinearLayout.LayoutParams layoutParamsRank= (LinearLayout.LayoutParams) rankSetView
                        .getLayoutParams();
                if (roomSetView.getWidth() >= rankSetView.getWidth()) {
                    layoutParamsRank.width=roomSetView.getWidth();
                    rankSetView.setLayoutParams(layoutParamsRank);
                }else{
                    layoutParamsName.width=rankSetView.getWidth();
                    roomSetView.setLayoutParams(layoutParamsName);
                }
            }
        });
        if (contentView == null) {
            throw new IllegalStateException(
                    "view undefined");
        }
        if (showListener != null) {
            showListener.onPreShow();
        }
        // A background is always set, together with setOutsideTouchable(true), so that touches
        // outside the popup can dismiss it.
        if (background == null) {
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow.setBackgroundDrawable(background);
        }
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Not focusable, so the screen underneath keeps key input.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(contentView);
    }


    /**
     * Set content view.
     *
     * @param root Root view
     */
    public void setContentView(View root) {
        // Replaces the view that prepareView hands to the window; the row fields still point to
        // the views found in the constructor.
        this.contentView = root;
        popupWindow.setContentView(root);
    }


    public void dismissPopup() {
        // onDismiss is sent only through this method, not when the window closes from an outside
        // touch.
        popupWindow.dismiss();
        if (showListener != null) {
            showListener.onDismiss();
        }
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        // Both rows share one listener, which can tell them apart by the clicked view.
        roomSetView.setOnClickListener(clickListener);
        rankSetView.setOnClickListener(clickListener);
    }
}
