/*
 * Binds the loan-material screen's views onto fields inherited from CertifyStatusFragment and
 * routes clicks on three row groups to its real-name, marriage and business-info handlers.
 * onCreate registers the fragment with its own OnViewChangedNotifier, and onCreateView supplies
 * rootView. onViewCreated then fires the notifier, so onViewChanged looks up views through
 * internalFindViewById. onDestroyView drops every bound reference, and builder() creates instances
 * carrying an arguments bundle.
 */
package com.calterel.finance.caption.laonmaterial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.finance.common.ui.widget.CommonViewGroup;
import com.calterel.finance.caption.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LoanMaterialFragment
  extends CertifyStatusFragment
  implements HasViews, OnViewChangedListener
{
  private View rootView;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public void onCreate(Bundle bundle)
  {
    // Swap in this fragment's notifier so initInjections registers into it rather than into
    // whatever notifier was current; the previous one is restored after super.onCreate.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    initInjections(bundle);
    super.onCreate(bundle);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  /**
   * Returns null before onCreateView and after onDestroyView, because every lookup goes through
   * rootView.
   */
  public <T extends View> T internalFindViewById(int id)
  {
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // A view from the superclass takes priority; fragment_loan_material is inflated only when it
    // returns null, with attachToRoot false because the framework attaches the returned view
    // itself.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_loan_material, container, false);
    }
    return rootView;
  }
  
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clearing these stops the fragment holding views after they are torn down; the next
    // onViewChanged binds them again.
    rootView = null;
    businessInfoView = null;
    identityAuthGroup = null;
    marriageGroup = null;
    businessInfoGroup = null;
  }
  
  private void initInjections(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  public static FragmentBuilder_ builder()
  {
    return new FragmentBuilder_();
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    businessInfoView = ((TextView)hasViews.internalFindViewById(R.id.business_info_text));
    identityAuthGroup = ((CommonViewGroup)hasViews.internalFindViewById(R.id.real_name_verify));
    marriageGroup = ((CommonViewGroup)hasViews.internalFindViewById(R.id.marriage_info));
    businessInfoGroup = ((CommonViewGroup)hasViews.internalFindViewById(R.id.business_info));
    // A missing id yields null, and that row then gets no click listener.
    if (identityAuthGroup != null) {
      identityAuthGroup.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LoanMaterialFragment.this.onRealNameClick();
        }
      });
    }
    if (marriageGroup != null) {
      marriageGroup.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LoanMaterialFragment.this.onMarriageClick();
        }
      });
    }
    if (businessInfoGroup != null) {
      businessInfoGroup.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LoanMaterialFragment.this.onBusinessInfoClick();
        }
      });
    }
  }
  
  public static class FragmentBuilder_
    extends FragmentBuilder<LoanMaterialFragment.FragmentBuilder_, CertifyStatusFragment>
  {
    /**
     * Declared to return CertifyStatusFragment, the builder's second type parameter, yet it always
     * builds a LoanMaterialFragment with the builder's accumulated args.
     */
    @Override
    public CertifyStatusFragment build()
    {
      LoanMaterialFragment fragment_ = new LoanMaterialFragment();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
