/*
 * Shows two entries, coronary and diabetes. Each opens RiskH5Activity for the health archive id
 * taken from the fragment arguments, with the category extra set to "heart" or "dm". The archive
 * id is read in onCreate, before any view exists, so both click handlers see it. The inflated view
 * is cached in rootview and returned again whenever the fragment recreates its view.
 */
package com.belrilio.youjiankang.view.Report;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.belrilio.youjiankang.R;
import com.belrilio.youjiankang.controller.WebController;

public class ReportDetailRiskFragment extends Fragment implements Handler.Callback {

    @Bind(R.id.tv_coronary)
    TextView tv_coronary;

    @Bind(R.id.tv_diabetes)
    TextView tv_diabetes;


    private View rootview;

    private WebController webController;
    private long healthArchiveId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must not be null here. A missing "healthArchiveId" key reads as 0L, which
        // the click handlers would then send on.
        healthArchiveId = getArguments().getLong("healthArchiveId");
        webController=new WebController(getActivity(),new Handler(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding and listener setup run only on the first call. Later calls reuse the
        // cached view, so listeners are not attached twice.
        if(null==rootview) {
            rootview = inflater.inflate(R.layout.fragment_report_risk_list, container, false);
            ButterKnife.bind(this, rootview);

            initView();
        }
        // The cached view may still hang on the container from an earlier creation. Detaching it
        // first is needed because a view that already has a parent cannot be added again.
        ViewGroup viewGroup=(ViewGroup)rootview.getParent();
        if(null!=viewGroup)
            viewGroup.removeView(rootview);
        return rootview;
    }


    /**
     * Both listeners differ only in the category extra. Each one reads healthArchiveId at click
     * time, not when the listener is created.
     */
    private void initView() {
        tv_coronary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), RiskH5Activity.class);
                intent.putExtra("category","heart");
                intent.putExtra("healthArchiveId",healthArchiveId);
                startActivity(intent);
            }
        });

        tv_diabetes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), RiskH5Activity.class);
                intent.putExtra("category","dm");
                intent.putExtra("healthArchiveId",healthArchiveId);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {

        return false;
    }

}
