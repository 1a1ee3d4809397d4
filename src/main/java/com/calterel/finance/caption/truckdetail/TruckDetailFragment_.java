/*
 * Extends TruckDetailFragment by supplying its root view and filling its @ViewById fields.
 * onCreate registers the fragment with its own notifier, and onCreateView keeps the root in
 * fragmentView. onViewCreated fires the notifier, which calls onViewChanged to look up each view
 * by id from that root and then run setupViews. onDestroyView clears the root and every bound
 * field, so callbacks that arrive later find null views.
 */
package com.calterel.finance.caption.truckdetail;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calterel.finance.caption.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of TruckDetailFragment that binds its views.
 */
public final class TruckDetailFragment_ extends TruckDetailFragment
		implements HasViews, OnViewChangedListener {

	/**
	 * Root view searched by internalFindViewById. It is null before onCreateView and after
	 * onDestroyView.
	 */
	private View fragmentView;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in so that init_ registers this fragment with onViewChangedNotifier_.
		// The previous notifier is restored afterward so outer instances are unaffected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null when there is no root, so lookups made outside the view's lifetime find
		// nothing.
		return (fragmentView == null) ? null : fragmentView.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view supplied by the superclass takes priority. Otherwise the layout is inflated
		// without attaching it, because the fragment framework adds the returned view to the
		// container itself.
		fragmentView = super.onCreateView(inflater, container, savedInstanceState);
		if (fragmentView == null) {
			fragmentView = inflater.inflate(R.layout.fragment_truckdetail, container, false);
		}
		return fragmentView;
	}

	@Override
	public void onDestroyView() {
		// Clearing these fields releases the view tree while the fragment itself lives on. This is
		// why the response callback in TruckDetailFragment checks recyclerView for null.
		super.onDestroyView();
		fragmentView = null;
		this.emptyLayout = null;
		this.dateIcon = null;
		this.todayText = null;
		this.yearMonthDayText = null;
		this.linesDetailText = null;
		this.dateDetailText = null;
		this.recyclerView = null;
		this.rootView = null;
		this.topLeftLayout = null;
		this.contentLayout = null;
	}

	private void init_(Bundle savedInstanceState) {
		// Registers with whichever notifier is current, and onCreate has just made that
		// onViewChangedNotifier_.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged. Its lookups work because onCreateView, which runs before this,
		// has already stored fragmentView.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	/**
	 * @return a builder for this fragment.
	 */
	public static FragmentBuilder builder() {
		return new FragmentBuilder();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each id fills one field, and an id missing from the layout leaves its field null.
		// setupViews runs last, after every field has been assigned.
		emptyLayout = (RelativeLayout) hasViews.internalFindViewById(R.id.rl_content_empty);
		dateIcon = (ImageView) hasViews.internalFindViewById(R.id.iv_date);
		todayText = (TextView) hasViews.internalFindViewById(R.id.tv_today);
		yearMonthDayText = (TextView) hasViews.internalFindViewById(R.id.tv_year_month_day);
		linesDetailText = (TextView) hasViews.internalFindViewById(R.id.tv_lines_detail);
		dateDetailText = (TextView) hasViews.internalFindViewById(R.id.tv_date_detail);
		recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recycler_view);
		rootView = (LinearLayout) hasViews.internalFindViewById(R.id.root_view);
		topLeftLayout = (LinearLayout) hasViews.internalFindViewById(R.id.top_left_ll);
		contentLayout = (LinearLayout) hasViews.internalFindViewById(R.id.content_view);
		setupViews();
	}

	/**
	 * Creates the fragment with its arguments.
	 *
	 * @see com.calterel.finance.caption.truckdetail.TruckDetailFragment
	 */
	public static class FragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<FragmentBuilder, TruckDetailFragment> {

		@Override
		public TruckDetailFragment build() {
			// Always builds this subclass so view binding happens. The arguments are set before the
			// fragment is attached.
			TruckDetailFragment_ fragment_ = new TruckDetailFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
