/*
 * Lists reviews in a RecyclerView using one row layout, filling name, date, star rating and an
 * optional title for each entry. The list passed in is kept by reference and extended by
 * addReviews, so the caller and adapter share it.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.data.models.Review;
import com.jumiafood.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.BaseViewHolder> {

	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

	@Nullable
	public final ArrayList<Review> data;

	public ReviewAdapter(@Nullable ArrayList<Review> data) {
		// A null list becomes a new empty list, so data is never null despite its annotation.
		this.data = data == null ? new ArrayList<>() : data;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		// Every holder from onCreateViewHolder is a ReviewViewHolder, so this check passes for
		// them.
		if (holder instanceof ReviewViewHolder) {
			bindReview((ReviewViewHolder) holder, position);
		}
	}

	@NonNull
	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_layout, parent, false);
		return new ReviewViewHolder(view);
	}

	public final void bindReview(@NonNull ReviewViewHolder holder, int position) {
		Review review = getReview(position);
		// A null entry leaves the recycled row's views showing whatever they held before.
		if (review != null) {
			holder.name.setText(review.customerName);
			holder.date.setText(dateFormat.format(review.date));
			holder.rating.setRating(review.rating);
			// Empty or null titles hide the title view entirely, collapsing its space.
			if (!TextUtils.isEmpty(review.title)) {
				holder.title.setText(review.title);
				holder.title.setVisibility(View.VISIBLE);
			} else {
				holder.title.setVisibility(View.GONE);
			}
		}
	}

	public void addReviews(@Nullable ArrayList<Review> data) {
		if (data != null) {
			this.data.addAll(data);
		}
	}

	public Review getReview(int position) {
		// A position outside 0 to size minus one throws IndexOutOfBoundsException.
		return data.get(position);
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	public static class BaseViewHolder extends RecyclerView.ViewHolder {

		public BaseViewHolder(@NonNull View itemView) {
			super(itemView);
		}
	}

	public static class ReviewViewHolder extends BaseViewHolder {

		@NonNull
		public final FoodPandaTextView name;
		@NonNull
		public final FoodPandaTextView date;
		@NonNull
		public final RatingBar rating;
		@NonNull
		public final FoodPandaTextView title;

		/**
		 * Views are looked up once here so binding does not repeat findViewById.
		 */
		public ReviewViewHolder(@NonNull View itemView) {
			super(itemView);
			name = itemView.findViewById(R.id.textViewName);
			date = itemView.findViewById(R.id.textViewDate);
			rating = itemView.findViewById(R.id.ratingBar);
			title = itemView.findViewById(R.id.textViewCommentTitle);
		}
	}
}
