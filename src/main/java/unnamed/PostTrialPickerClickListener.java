/*
 * Click handler for a PostTrialPicker. When the picker is disabled, a click goes to its
 * disabled-click callback. Otherwise, in display mode 1, kind 1 opens the picker's items in a
 * bottom sheet. It inflates the sheet layout, fills the title, an optional search field and a
 * divided list, and wires the selection, search and focus listeners to the picker and the dialog.
 * It then shows the dialog.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import l.a.e.f.navitem.NavItem;
import app.ui.ViewUtils;
import picker.DialogDismissAction;
import picker.PickerFocusListener;
import picker.PickerItemSelectListener;
import picker.PickerSearchWatcher;
import app.ui.picker.PickerSheetAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenbeno.R;
import com.fenbeno.util.views.layout_manager.WrapContentLinearLayoutManager;
import com.fenbeno.util.views.picker.PostTrialPicker;

import java.util.List;

public final class PostTrialPickerClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((PostTrialPicker) this.target).getListener();
                return;
            case 1:
                PostTrialPicker postTrialPicker = (PostTrialPicker) this.target;
                // A disabled picker never opens the sheet. The click is reported through
                // getOnDisabledClick, which is invoked without a null check.
                if (!postTrialPicker.getClickEnabled()) {
                    postTrialPicker.getOnDisabledClick().invoke();
                    return;
                } else if (postTrialPicker.getDisplayMode() == 1) {
                    Context context = postTrialPicker.getContext();
                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialog);
                    // The dismiss action wraps this same dialog and is handed to the item-select
                    // listener, which ties item selection to this sheet.
                    DialogDismissAction dismissAction = new DialogDismissAction(bottomSheetDialog);
                    // Inflating with a null parent means the root's layout parameters from the XML
                    // are not applied.
                    View sheetView = LayoutInflater.from(postTrialPicker.getContext()).inflate(R.layout.layout_picker_sheet, null);
                    View titleView = sheetView.findViewById(R.id.title);
                    ((TextView) titleView).setText(postTrialPicker.getSheetTitle());
                    View searchContainer = sheetView.findViewById(R.id.search_container);
                    ViewUtils.setVisible(searchContainer, postTrialPicker.getSheetSearchIconVisible());
                    EditText searchField = (EditText) sheetView.findViewById(R.id.search_field);
                    // The search watcher is added only when the search icon is shown, matching the
                    // container visibility set just above; a hidden search field gets no watcher.
                    if (postTrialPicker.getSheetSearchIconVisible()) {
                        searchField.addTextChangedListener(new PickerSearchWatcher(sheetView));
                    }
                    RecyclerView dataList = (RecyclerView) sheetView.findViewById(R.id.data_list);
                    ViewUtils.addDivider(dataList, R.drawable.divider_horizontal_full);
                    Context listContext = dataList.getContext();
                    dataList.setLayoutManager(new WrapContentLinearLayoutManager(listContext));
                    boolean itemIconVisible = postTrialPicker.getSheetItemIconVisible();
                    PickerItemSelectListener selectListener = new PickerItemSelectListener(postTrialPicker, dismissAction);
                    PickerSheetAdapter adapter = new PickerSheetAdapter(itemIconVisible, selectListener);
                    List<NavItem> data = postTrialPicker.getItems();
                    // fill both the full and the filtered item lists with the picker data
                    adapter.getItems().clear();
                    adapter.getItems().addAll(data);
                    adapter.getFilteredItems().clear();
                    adapter.getFilteredItems().addAll(data);
                    adapter.notifyDataSetChanged();
                    dataList.setAdapter(adapter);
                    ViewUtils.handleNestedScroll(dataList, dataList, true);
                    ((EditText) sheetView.findViewById(R.id.search_field)).setOnFocusChangeListener(new PickerFocusListener(sheetView, postTrialPicker, bottomSheetDialog));
                    // The content view is set before show, so the sheet opens with the fully built
                    // layout.
                    bottomSheetDialog.setContentView(sheetView);
                    // The window flag is added only on API 21 and above, and only when the dialog
                    // has a window.
                    if (Build.VERSION.SDK_INT >= 21) {
                        Window window = bottomSheetDialog.getWindow();
                        if (window != null) {
                            window.addFlags(67108864);
                        }
                    }
                    bottomSheetDialog.show();
                    return;
                } else {
                    return;
                }
            default:
                // Kinds other than 0 and 1 throw a NullPointerException.
                throw null;
        }
    }

    public PostTrialPickerClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
