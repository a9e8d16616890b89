/*
 * Shows a multi-choice AlertDialog over ComboElements, configured by chained setters that must run
 * before the dialog is created, because onCreateDialog reads them. onCreateDialog builds a names
 * array and a parallel checked array, pre-checking each element whose id is in preSelectIDsList.
 * Every tap is checked against isEnable and the maximum, and the OK button tracks the minimum. OK
 * copies the marks into each element and reports the checked ones through the listener, which must
 * be set, since both the callbacks and the cancel paths call it without a null check.
 */
package usdk.co.aranda.controls.multiselect;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import usdk.co.aranda.entities.ComboElement;

/**
 * Lista de seleccion multiple sobre ComboElement. Al aceptar entrega los elementos marcados y sus
 * nombres separados por coma.
 */
public class MultiSelectDialog extends DialogFragment {

    /**
     * Static, so it is shared by every instance; each OK replaces it with the checked ids in list
     * order.
     */
    public static ArrayList<Integer> selectedIdsForCallback = new ArrayList<>();

    private String title = "";
    private int titleSize = 20;
    /**
     * With the default of 0, OK stays enabled even when nothing is checked.
     */
    private int minSelectionLimit = 0;
    private int maxSelectionLimit = Integer.MAX_VALUE;
    /**
     * When false, every tap is reverted and no OK button is added, so the dialog only shows the
     * pre-selection and can only be cancelled.
     */
    private boolean isEnable = true;
    private ArrayList<Integer> preSelectIDsList = new ArrayList<>();
    private ArrayList<ComboElement> multiSelectList = new ArrayList<>();
    private SubmitCallbackListener submitCallbackListener;
    /**
     * Indexed like multiSelectList and handed to the builder, which writes each tap into it, so
     * countChecked and the OK handler read the current marks.
     */
    private boolean[] checked;

    /**
     * onSelected gets the checked elements in list order and their names joined by ", ", for
     * example "A, C"; onCancel comes from the Cancel button or from a cancelled dialog.
     */
    public interface SubmitCallbackListener {
        void onSelected(ArrayList<ComboElement> selected, String names);

        void onCancel();
    }

    /**
     * DialogFragment needs a public no-argument constructor; all settings come from the setters
     * instead.
     */
    public MultiSelectDialog() {
    }

    public MultiSelectDialog title(String title) {
        this.title = title;
        return this;
    }

    public MultiSelectDialog titleSize(int titleSize) {
        this.titleSize = titleSize;
        return this;
    }

    public MultiSelectDialog setMinSelectionLimit(int minSelectionLimit) {
        this.minSelectionLimit = minSelectionLimit;
        return this;
    }

    public MultiSelectDialog setMaxSelectionLimit(int maxSelectionLimit) {
        this.maxSelectionLimit = maxSelectionLimit;
        return this;
    }

    public MultiSelectDialog setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
        return this;
    }

    public MultiSelectDialog preSelectIDsList(ArrayList<Integer> preSelectIDsList) {
        this.preSelectIDsList = preSelectIDsList;
        return this;
    }

    public MultiSelectDialog multiSelectList(ArrayList<ComboElement> multiSelectList) {
        this.multiSelectList = multiSelectList;
        return this;
    }

    public MultiSelectDialog onSubmit(SubmitCallbackListener submitCallbackListener) {
        this.submitCallbackListener = submitCallbackListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Example: elements A(1), B(2), C(3) with pre-selected ids [2] give names [A, B, C] and
        // checked [false, true, false].
        final String[] names = new String[multiSelectList.size()];
        checked = new boolean[multiSelectList.size()];
        for (int i = 0; i < multiSelectList.size(); i++) {
            names[i] = multiSelectList.get(i).getName();
            checked[i] = preSelectIDsList.contains(multiSelectList.get(i).getId());
        }

        TextView titleView = new TextView(getActivity());
        // 16 dp is converted to pixels by the screen density, for example 32 px at density 2.0;
        // the bottom padding is left at 0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        titleView.setPadding(padding, padding, padding, 0);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        titleView.setText(title);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setCustomTitle(titleView)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        // Se revierte la marca si el dialogo es de solo lectura o pasa del maximo
                        if (!isEnable || (isChecked && countChecked() > maxSelectionLimit)) {
                            // The builder has already stored the new mark, so both the array and
                            // the list row are reset to keep them in step. Example: with a maximum
                            // of 2 and two checked, a third tap counts 3, which is over 2, and the
                            // tap is undone.
                            checked[which] = !isChecked;
                            alertDialog.getListView().setItemChecked(which, !isChecked);
                        } else {
                            // Example: with a minimum of 1, unchecking the last item leaves 0 and
                            // disables OK until something is checked again.
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(countChecked() >= minSelectionLimit);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitCallbackListener.onCancel();
                    }
                });

        // The OK button exists only in an enabled dialog; onStart tests the same flag before it
        // touches that button.
        if (isEnable) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ArrayList<ComboElement> selected = new ArrayList<>();
                    ArrayList<String> selectedNames = new ArrayList<>();
                    // A new list replaces the static one, so ids from an earlier OK do not carry
                    // over.
                    selectedIdsForCallback = new ArrayList<>();
                    for (int i = 0; i < multiSelectList.size(); i++) {
                        ComboElement element = multiSelectList.get(i);
                        // Every element gets its final mark, including false for unchecked ones,
                        // on the same objects the caller passed in multiSelectList.
                        element.setSelected(checked[i]);
                        if (checked[i]) {
                            selected.add(element);
                            selectedNames.add(element.getName());
                            selectedIdsForCallback.add(element.getId());
                        }
                    }
                    // With no element checked, which only a minimum of 0 allows, this reports an
                    // empty list and an empty name string.
                    submitCallbackListener.onSelected(selected, TextUtils.join(", ", selectedNames));
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // super.onStart shows the dialog, so its buttons exist only after that call; OK starts
        // enabled only if the pre-selection already meets the minimum.
        if (isEnable) {
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(countChecked() >= minSelectionLimit);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or a touch outside reports onCancel here; the Cancel button reports through its own
        // handler.
        submitCallbackListener.onCancel();
    }

    /**
     * Counts the true entries of checked on each call, one pass per tap.
     */
    private int countChecked() {
        int count = 0;
        for (boolean item : checked) {
            if (item) {
                count++;
            }
        }
        return count;
    }
}
