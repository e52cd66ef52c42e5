/*
 * Lists help pages fetched through CMSViewModel and opens the help detail screen for a tapped
 * page. The adapter is created once in onCreate and outlives view recreation. onCreateView
 * attaches the adapter to the ListView and subscribes to the page list. onStart requests a load
 * only while no pages have arrived. A tap passes the page's name and content as the "title" and
 * "text" extras that the detail screen reads.
 */
package com.global.foodpanda.android.fragments.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.data.models.HelpPage;
import com.global.foodpanda.android.mvvm.data.models.HelpPageResponse;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CMSViewModel;

import java.util.ArrayList;

import unnamed.ApiException2;
import unnamed.AppUtils;
import unnamed.HelpPagesAdapter;
import unnamed.HelpNavigation;
import unnamed.Resource;
import unnamed.StringResolver;

public class CMSFragment extends Hilt_CMSFragment implements AdapterView.OnItemClickListener {
  /**
   * Stays null until a successful response carries a list; onStart treats null as not yet loaded.
   */
  public ArrayList<HelpPage> helpPages;

  public HelpPagesAdapter adapter;

  public CMSViewModel viewModel;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created here rather than in onCreateView, so a recreated view keeps the items already set.
    adapter = new HelpPagesAdapter();
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(com.jumiafood.android.R.layout.fragment_help_list, container, false);

    ListView listView = view.findViewById(com.jumiafood.android.R.id.listHelp);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(this);

    viewModel = new ViewModelProvider(this).get(CMSViewModel.class);

    observeHelpPages();

    return view;
  }

  public final void observeHelpPages() {
    viewModel.getHelpPageListLiveData().observe(getViewLifecycleOwner(), new Observer<Resource<HelpPageResponse>>() {
      @Override
      public void onChanged(Resource<HelpPageResponse> response) {
        switch (response.getStatus()) {
          case SUCCESS:
            // A success with a null page list leaves helpPages null, so the next onStart fetches
            // again.
            if (response.getData().getHelpPagesItems() != null) {
              helpPages = response.getData().getHelpPagesItems();
              adapter.setItems(helpPages);
            }
            break;
          case FAILURE:
            AppUtils.showErrorToast(CMSFragment.this.getContext(), (ApiException2) response.getError());
            break;
          default:
            //do nothing
        }
      }
    });
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // position maps straight into the adapter's items, which were filled from helpPages.
    HelpPage page = adapter.getItem(position);
    Intent intent = HelpNavigation.goToHelp(getActivity());
    intent.putExtra("title", page.getName());
    intent.putExtra("text", page.getContent());
    startActivity(intent);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (helpPages == null) {
      // onStart follows onCreateView, so viewModel is already set; once pages have arrived,
      // returning to the screen does not refetch.
      viewModel.loadHelpPageList();
    }
  }

  /**
   * Static accessors to the fields, taking the instance explicitly.
   */
  public static ArrayList getHelpPages(CMSFragment cmsFragment) {
    return cmsFragment.helpPages;
  }

  public static ArrayList setHelpPages(CMSFragment cmsFragment, ArrayList helpPages) {
    cmsFragment.helpPages = helpPages;
    return helpPages;
  }

  public static HelpPagesAdapter getAdapter(CMSFragment cmsFragment) {
    return cmsFragment.adapter;
  }

  @Override
  @Nullable
  public String getTitle(Context context) {
    // Always the NEXTGEN_HELP string, resolved with the inherited titleListener.
    return StringResolver.getInstance().resolve(context, null, titleListener, com.jumiafood.android.R.string.NEXTGEN_HELP);
  }
}
