/*
 * Shows a bottom sheet that asks for a card CVV and cannot be cancelled by the user. onCreateView
 * measures the display first, then inflates the layout and sizes the close icon, field and button
 * from that width and height. onViewCreated wires the click handlers and registers a global layout
 * listener. That listener fixes the sheet at 40% of screen height and forces the expanded state
 * whenever the sheet is dragged. The dialog and behavior fields are assigned only inside that
 * layout callback, and both the drag callback and the close action read them.
 */
package com.jalvivio.client.android.app.orderahead.bottomsheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jalvivio.client.android.app.orderahead.R;

import java.util.Objects;

public class CvvBottomSheet extends BottomSheetDialogFragment {

    private BottomSheetDialog dialog;
    private BottomSheetBehavior bottomSheetBehavior;
    /**
     * Display size in pixels from calculateScreenSize; it must be set before initializeViews,
     * which scales every view from it.
     */
    int width, height;
    private ImageView closeView;
    private Button confirmButton;

    EditText cvvEditTextBottomSheet;

    public static CvvBottomSheet newInstance() {
        return new CvvBottomSheet();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_card_details_cvv, container, false);
        // Runs before initializeViews because the view sizes are fractions of width and height.
        calculateScreenSize();
        initializeViews(view);


        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every global layout pass of this view, reapplying the sheet height and
        // re-registering the sheet callback each time.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setOnGlobalLayout();
                setListnerForBottomsheet();

            }

        });

        // Click handlers are attached at once, while dialog is set only after the first layout
        // pass; the close handler depends on that field.
        setMethod();

    }

    private void setListnerForBottomsheet() {
        // setBottomSheetCallback replaces any callback set before, so the repeated calls from the
        // layout listener leave a single active callback.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Keep the sheet expanded instead of letting it be dragged
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    private void setOnGlobalLayout() {
        // Sheet height is 40% of the height reported by ScreenSize; e.g. 1920 pixels gives
        // (int)(768.0) = 768.
        int screenheight = (int) (ScreenSize.getScreenSize(getContext()).getHeight() * 0.4);
        dialog = (BottomSheetDialog) getDialog();
        // Outside taps and back presses are both disabled, so in the code shown here the only way
        // out is the close icon's dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // The sheet container is Material's design_bottom_sheet frame inside the dialog; the drag
        // callback controls the behavior attached to it.
        FrameLayout bottomSheet = (FrameLayout)
                dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        layoutParams.height = screenheight;
        bottomSheet.setBackgroundColor(android.R.color.transparent);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Peek height equals the sheet height, so the collapsed state already shows the whole
        // sheet.
        bottomSheetBehavior.setPeekHeight(screenheight);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    private void initializeViews(View view) {
        closeView = view.findViewById(R.id.closeView);
        confirmButton = view.findViewById(R.id.confirmButton);
        cvvEditTextBottomSheet = view.findViewById(R.id.cvvEditTextBottomSheet);
        cvvEditTextBottomSheet.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clears any error shown on the field as soon as it holds at least one character.
                if (s.length() > 0) {
                    cvvEditTextBottomSheet.setError(null);
                }

            }
        });
        // On a 1080 × 1920 screen these give edit-text margins of (int)(28.608) = 28 and a close
        // icon of 75 × 134 pixels. Bottom padding comes to 14 pixels and the button height to 163.
        int topMarginEdittext = (int) (height * 0.0149);
        int closeViewWidth = (int) (width * 0.07);
        int closeViewHeight = (int) (height * 0.07);

        RelativeLayout.LayoutParams closeViewlayoutParam = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        closeViewlayoutParam.width = closeViewWidth;
        closeViewlayoutParam.height = closeViewHeight;
        closeView.setLayoutParams(closeViewlayoutParam);

        FrameLayout.LayoutParams cvvEdittextLayoutParam = (FrameLayout.LayoutParams) cvvEditTextBottomSheet.getLayoutParams();
        cvvEdittextLayoutParam.setMargins(0, topMarginEdittext, 0, topMarginEdittext);
        cvvEditTextBottomSheet.setLayoutParams(cvvEdittextLayoutParam);

        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = (int) (height * 0.0074);
        cvvEditTextBottomSheet.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);//set padding depends on screen size

        RelativeLayout.LayoutParams confirmButtonLayoutParam = (RelativeLayout.LayoutParams) confirmButton.getLayoutParams();
        int normalButtonheight = (int) (height * 0.085);
        confirmButtonLayoutParam.height = normalButtonheight;
        confirmButton.setLayoutParams(confirmButtonLayoutParam);

    }


    private void calculateScreenSize() {
        Point size = getDisplaySize(Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay());
        width = size.x;
        height = size.y;
    }

    @SuppressLint("ObsoleteSdkInt")
    private Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (java.lang.NoSuchMethodError ignore) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    private void setMethod() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the length is checked: "12" shows the valid-CVV message, while "123" or any
                // longer entry shows Success, and the sheet stays open either way.
                if (cvvEditTextBottomSheet.getText().length() >= 3) {
                    Toast.makeText(getActivity(), "Success", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.valid_cvv), Toast.LENGTH_LONG).show();
                }
            }
        });


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBottomSheet();
            }
        });
    }

    private void dismissBottomSheet() {
        // Dismisses only a dialog that is still showing; dialog is the field set in
        // setOnGlobalLayout.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
