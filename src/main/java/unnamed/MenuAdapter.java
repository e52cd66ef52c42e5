/*
 * RecyclerView adapter that shows each menu as a titled row holding a horizontal list of that
 * menu's categories. Binding builds a new CategoryAdapter for each row and passes it the shared
 * click listener and the row position. The bottom view is shown only on the last row. Row holders
 * report clicks on the title or the see-all control to the listener, then log an analytics event
 * for the view that was clicked.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.custom.components.CustomLinearLayoutManager;
import com.global.foodpanda.android.mvvm.data.models.Menu;
import com.jumiafood.android.R;

import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    //region variables
    public final LayoutInflater inflater;
    /**
     * The list is kept by reference, so a caller that changes it must notify the adapter itself.
     */
    public final ArrayList<Menu> menus;
    public final Context context;
    public final MenuClickListener listener;

    //region constructors
    public MenuAdapter(Context context, ArrayList<Menu> menus, MenuClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.menus = menus;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.menu_list_item, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
        Menu menu = menus.get(position);

        holder.menuName.setText(menu.getName());
        // The layout manager and the adapter are set again on every bind, because a recycled
        // holder may have shown another menu.
        holder.categoriesList.setLayoutManager(new CustomLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        holder.categoriesList.setHasFixedSize(true);
        holder.categoriesList.setItemViewCacheSize(20);
        holder.categoriesList.setDrawingCacheEnabled(true);
        holder.categoriesList.setNestedScrollingEnabled(false);

        CategoryAdapter categoryAdapter = new CategoryAdapter(context, menu.getMenuCategories(), listener, position);
        holder.categoriesList.setAdapter(categoryAdapter);

        // With five menus, for example, only position 4 shows the bottom view; the other rows set
        // it to GONE so that recycled rows lose it.
        if (position == (getItemCount() - 1))
            holder.bottomView.setVisibility(View.VISIBLE);
        else
            holder.bottomView.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return menus.size();
    }

    //region classes
    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView menuName;
        public View seeAllButton;
        public View bottomView;
        public RecyclerView categoriesList;

        public MenuViewHolder(@NonNull View itemView) {
            super(itemView);

            menuName = itemView.findViewById(R.id.menu_name);
            menuName.setOnClickListener(this);

            seeAllButton = itemView.findViewById(R.id.see_all_action);
            bottomView = itemView.findViewById(R.id.bottom_view);
            categoriesList = itemView.findViewById(R.id.menu_categories_list);


            seeAllButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Runs before the logging for either clicked view and passes the holder's current
            // adapter position with 0 as the second argument; the position is -1 (NO_POSITION) if
            // the holder is no longer bound.
            listener.onMenuSelected(getAdapterPosition(), 0);

            int id = view.getId();
            // The clicked view's id chooses which analytics event is logged; any other id logs
            // nothing.
            if (id == R.id.menu_name) {
                FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getVdMulCatName());
            } else if (id == R.id.see_all_action) {
                FirebaseEventTracker.Companion.getInstance().logEvent(AnalyticsConstants.Companion.getMoreAccountLoadImages());
            }
        }
    }
    //endregion
}
