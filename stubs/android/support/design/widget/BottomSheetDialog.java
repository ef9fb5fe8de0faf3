// Stand-in for design's BottomSheetDialog: a dialog over the whole window, dimming it, with its content in a
// sheet (id design_bottom_sheet) along the bottom edge; a tap above the sheet cancels it.
package android.support.design.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BottomSheetDialog extends Dialog {

    private final AppCompatDelegate mDelegate = new AppCompatDelegate() {
        @Override
        public <T extends View> T findViewById(int id) {
            return BottomSheetDialog.this.findViewById(id);
        }
    };

    public BottomSheetDialog(Context context) {
        super(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
    }

    public AppCompatDelegate getDelegate() {
        return mDelegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Only this overload wraps content in the sheet; setContentView(View) goes to Dialog
     * unwrapped, whereas the library wraps every overload.
     */
    @Override
    public void setContentView(int layoutResID) {
        FrameLayout container = new FrameLayout(getContext());
        super.setContentView(wrapInBottomSheet(container, getLayoutInflater().inflate(layoutResID, container, false)));
    }

    private View wrapInBottomSheet(FrameLayout container, View view) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // No BottomSheetBehavior is attached, so the sheet cannot be swiped away as in the
        // library.
        FrameLayout sheet = new FrameLayout(getContext());
        sheet.setId(getContext().getResources().getIdentifier("design_bottom_sheet", "id", getContext().getPackageName()));
        sheet.setBackgroundColor(Color.WHITE);
        sheet.setClickable(true);
        sheet.addView(view);
        container.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return container;
    }
}
