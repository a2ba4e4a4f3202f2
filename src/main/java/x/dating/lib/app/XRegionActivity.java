/*
 * The level shown follows mCountry and mState. Both null means countries, a country alone means
 * its states, and both set means cities. Every show method sets this pair, rebuilds mRows and
 * scrolls to the top. Back steps up one level by the same pair. onRowClick either goes down a
 * level or calls pick, which is the only path to a non-cancel event.
 */
package x.dating.lib.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import x.dating.lib.R;
import x.dating.lib.inject.XResource;
import x.dating.lib.inject.XView;
import x.dating.lib.location.XCityRepository;
import x.dating.lib.model.CityBean;
import x.dating.lib.model.CountryBean;
import x.dating.lib.model.LocationBean;
import x.dating.lib.model.StateBean;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.OnRegionPickedEvent;
import x.dating.lib.sortedrecycleview.TitleDecoration;

/**
 * Region picker: countries, then the country's states, then (if canPickCity) the state's cities,
 * each sorted under letter titles. A pick posts OnRegionPickedEvent and finishes; leaving from
 * the country list posts a cancel. Extras: "extra_location_bean" (the region to start from) and
 * "extra_is_show_all_options" (adds "Anywhere" and "All of ..." rows).
 */
public class XRegionActivity extends XActivity {

    @XView
    protected RecyclerView rvRegion;
    /**
     * Layout resource id of one row, injected and used by the adapter to inflate each row.
     */
    @XResource
    protected int itemRegion;

    protected LocationBean mLocationBean;
    protected boolean isShowAllOptions;

    private final XCityRepository mRepository = XCityRepository.getInstance();
    /**
     * Rows of the current level; positions match the adapter and the title decoration.
     */
    private final List<Row> mRows = new ArrayList<>();
    private CountryBean mCountry;
    private StateBean mState;

    @Override
    protected void getExtraData() {
        onExtraDataGot(getIntent());
    }

    /**
     * A missing extra, or one of another type, gives an empty LocationBean, so initUI starts from
     * the countries.
     */
    protected void onExtraDataGot(Intent extras) {
        Serializable bean = extras.getSerializableExtra("extra_location_bean");
        mLocationBean = bean instanceof LocationBean ? (LocationBean) bean : new LocationBean();
        isShowAllOptions = extras.getBooleanExtra("extra_is_show_all_options", false);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // Replaces the base class's finish so the back arrow steps up a level like the back key.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        rvRegion.setLayoutManager(new LinearLayoutManager(mContext));
        rvRegion.addItemDecoration(new TitleDecoration(initTitleDecoration(), position -> mRows.get(position).title));
        rvRegion.setAdapter(mAdapter);
        initContentView();
        // Picks the starting level. Example: a start region that has cities, with canPickCity
        // false, opens the country's states list.
        CountryBean country = mRepository.getCountryByCode(mLocationBean.getCountryCode());
        StateBean state = mRepository.getRegionByCode(mLocationBean.getRegionCode());
        if (null != country && null != state && canPickCity()
                && !mRepository.getCities(state.getCode()).isEmpty()) {
            // showCities does not set mCountry, so it is set here, so that back from the cities
            // lists this country's states.
            mCountry = country;
            showCities(state);
        } else if (null != country && !mRepository.getStates(country.getCode()).isEmpty()) {
            showStates(country);
        } else {
            showCountries();
        }
    }

    protected void initContentView() {
    }

    protected TitleDecoration.TitleAttributes initTitleDecoration() {
        return new TitleDecoration.TitleAttributes(mContext);
    }

    /**
     * With the default false, cities are never shown and states are always picked directly.
     */
    protected boolean canPickCity() {
        return false;
    }

    /**
     * Cities go back to states, states to countries, and only the countries list cancels: it posts
     * a null region with the cancel flag and closes.
     */
    @Override
    public void onBackPressed() {
        if (null != mState) {
            showStates(mCountry);
        } else if (null != mCountry) {
            showCountries();
        } else {
            XEventBus.getInstance().post(new OnRegionPickedEvent(null, true));
            finish();
        }
    }

    private void showCountries() {
        mCountry = null;
        mState = null;
        mRows.clear();
        if (isShowAllOptions) {
            // The "Anywhere" row has no bean, so picking it yields a location with no country.
            mRows.add(new Row(getString(R.string.label_anywhere), null));
        }
        for (CountryBean country : mRepository.getCountries()) {
            mRows.add(new Row(country.getName(), country));
        }
        refresh();
    }

    private void showStates(CountryBean country) {
        mCountry = country;
        mState = null;
        mRows.clear();
        if (isShowAllOptions) {
            // "All of <country>" row; its null bean picks the country without a state.
            mRows.add(new Row(getString(R.string.label_region_all, country.getName()), null));
        }
        for (StateBean state : mRepository.getStates(country.getCode())) {
            mRows.add(new Row(state.getName(), state));
        }
        refresh();
    }

    /**
     * Leaves mCountry as set by the caller, so the picked city keeps its country.
     */
    private void showCities(StateBean state) {
        mState = state;
        mRows.clear();
        if (isShowAllOptions) {
            mRows.add(new Row(getString(R.string.label_region_all, state.getName()), null));
        }
        for (CityBean city : mRepository.getCities(state.getCode())) {
            mRows.add(new Row(city.getName(), city));
        }
        refresh();
    }

    /**
     * A new level always opens at its top row.
     */
    private void refresh() {
        mAdapter.notifyDataSetChanged();
        rvRegion.scrollToPosition(0);
    }

    private void onRowClick(Row row) {
        // A null-bean row picks the current level as it stands, e.g. "All of" in a state's cities
        // gives country and state but no city.
        if (null == row.bean) {
            pick(mCountry, mState, null);
        } else if (row.bean instanceof CountryBean) {
            CountryBean country = (CountryBean) row.bean;
            // A country without states is picked at once instead of opening an empty list.
            if (mRepository.getStates(country.getCode()).isEmpty()) {
                pick(country, null, null);
            } else {
                showStates(country);
            }
        } else if (row.bean instanceof StateBean) {
            StateBean state = (StateBean) row.bean;
            // A state is picked directly unless city picking is on and the state has cities.
            if (canPickCity() && !mRepository.getCities(state.getCode()).isEmpty()) {
                showCities(state);
            } else {
                pick(mCountry, state, null);
            }
        } else {
            pick(mCountry, mState, (CityBean) row.bean);
        }
    }

    /**
     * anywhere is true only when no country is given; names and codes are filled in only for the
     * levels given.
     */
    private void pick(CountryBean country, StateBean state, CityBean city) {
        LocationBean bean = new LocationBean();
        bean.setAnywhere(null == country);
        if (null != country) {
            bean.setCountryCode(country.getCode());
            bean.setCountryName(country.getName());
        }
        if (null != state) {
            bean.setRegionCode(state.getCode());
            bean.setStateName(state.getName());
        }
        if (null != city) {
            bean.setCityId(city.getId());
            bean.setCityName(city.getName());
        }
        // Posted with cancel false, then the picker closes.
        XEventBus.getInstance().post(new OnRegionPickedEvent(bean, false));
        finish();
    }

    private static class Row {
        final String name;
        final Object bean;
        final String title;

        Row(String name, Object bean) {
            this.name = name;
            this.bean = bean;
            // Letter title for the decoration, e.g. "brazil" gives "B"; rows without a bean or
            // name get "", and Locale.ROOT keeps upper-casing the same in every locale.
            this.title = null == bean || TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase(Locale.ROOT);
        }
    }

    /**
     * A field initializer, so the adapter exists before initUI attaches it.
     */
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemRegion, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = mRows.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tvRegionName)).setText(row.name);
            // The listener is rebound on each bind because holders are reused for other rows.
            holder.itemView.setOnClickListener(v -> onRowClick(row));
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    };
}
