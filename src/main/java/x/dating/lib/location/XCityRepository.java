/*
 * Serves countries, states and cities from the greenDAO session of XApp. Every query goes through
 * session(), which checks whether the country table is empty and, if so, parses the whole region
 * file and inserts all rows in one transaction. States point to countries by countryCode and
 * cities to states by stateCode, so getStates takes a country code and getCities a state code.
 */
package x.dating.lib.location;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import x.dating.lib.R;
import x.dating.lib.app.XApp;
import x.dating.lib.greendao.CityBeanDao;
import x.dating.lib.greendao.CountryBeanDao;
import x.dating.lib.greendao.DaoSession;
import x.dating.lib.greendao.StateBeanDao;
import x.dating.lib.model.CityBean;
import x.dating.lib.model.CountryBean;
import x.dating.lib.model.StateBean;

/**
 * Countries, states and cities from the geo tables. The tables are filled from the region file
 * shipped with the app (res/raw/_hk_regions.csv) on first use.
 */
public class XCityRepository {

    private static volatile XCityRepository mInstance;

    public static XCityRepository getInstance() {
        if (mInstance == null) {
            synchronized (XCityRepository.class) {
                if (mInstance == null) {
                    mInstance = new XCityRepository();
                }
            }
        }
        return mInstance;
    }

    /**
     * A null or empty code gives null without touching the database; otherwise the first matching
     * row, or null.
     */
    public CountryBean getCountryByCode(String code) {
        if (TextUtils.isEmpty(code)) return null;
        return session().getCountryBeanDao().queryBuilder()
                .where(CountryBeanDao.Properties.Code.eq(code)).limit(1).unique();
    }

    public StateBean getRegionByCode(String code) {
        if (TextUtils.isEmpty(code)) return null;
        return session().getStateBeanDao().queryBuilder()
                .where(StateBeanDao.Properties.Code.eq(code)).limit(1).unique();
    }

    /**
     * Looks up by primary key, which load sets from the file's id cell; null when no row has it.
     */
    public CityBean getCityById(long id) {
        return session().getCityBeanDao().load(id);
    }

    public List<CountryBean> getCountries() {
        return session().getCountryBeanDao().queryBuilder()
                .orderAsc(CountryBeanDao.Properties.Name).list();
    }

    public List<StateBean> getStates(String countryCode) {
        return session().getStateBeanDao().queryBuilder()
                .where(StateBeanDao.Properties.CountryCode.eq(countryCode))
                .orderAsc(StateBeanDao.Properties.Name).list();
    }

    public List<CityBean> getCities(String stateCode) {
        return session().getCityBeanDao().queryBuilder()
                .where(CityBeanDao.Properties.StateCode.eq(stateCode))
                .orderAsc(CityBeanDao.Properties.Name).list();
    }

    /**
     * Synchronized so two threads that both find the table empty cannot load the file twice.
     */
    private synchronized DaoSession session() {
        DaoSession session = XApp.getInstance().getDaoSession();
        // Only the country table is checked, since the three tables are filled in one transaction.
        if (session.getCountryBeanDao().count() == 0) {
            load(session);
        }
        return session;
    }

    /**
     * Reads every row into memory before writing, so an unreadable file throws before anything is
     * inserted.
     */
    private void load(DaoSession session) {
        List<CountryBean> countries = new ArrayList<>();
        List<StateBean> states = new ArrayList<>();
        List<CityBean> cities = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                XApp.getInstance().getResources().openRawResource(R.raw._hk_regions), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#") || line.trim().isEmpty()) continue;
                // Rows are kind,code,parent,name. The limit of 4 keeps commas after the third one
                // inside the name, so "state,X,Y,Name, More" gives code X, country Y and name
                // "Name, More". Each data line needs all four cells.
                String[] cells = line.split(",", 4);
                if ("country".equals(cells[0])) {
                    CountryBean country = new CountryBean();
                    country.setCode(cells[1]);
                    // The parent cell of a country row is not read.
                    country.setName(cells[3]);
                    countries.add(country);
                } else if ("state".equals(cells[0])) {
                    StateBean state = new StateBean();
                    state.setCode(cells[1]);
                    state.setCountryCode(cells[2]);
                    state.setName(cells[3]);
                    states.add(state);
                } else {
                    CityBean city = new CityBean();
                    city.setId(Long.parseLong(cells[1]));
                    city.setStateCode(cells[2]);
                    city.setName(cells[3]);
                    cities.add(city);
                }
            }
        } catch (IOException e) {
            // Keeps the cause; the exception reaches whichever query started the load.
            throw new IllegalStateException("region file unreadable", e);
        }
        // One transaction: if any insert fails nothing is kept and the next query loads again.
        session.runInTx(() -> {
            session.getCountryBeanDao().insertInTx(countries);
            session.getStateBeanDao().insertInTx(states);
            session.getCityBeanDao().insertInTx(cities);
        });
    }
}
