package app.data;

import com.solvilix.tools.mvp.model.IMvpModel;

import app.bean.DataBean;

import rx.Observable;

/**
 * Model contract with a single call returning a Observable of DataBean.
 */
public interface DataModel extends IMvpModel {
   Observable<DataBean> fetchData();
}
