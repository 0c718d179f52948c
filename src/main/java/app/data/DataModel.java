package app.data;

import com.solvilix.tools.mvp.model.IMvpModel;

import app.bean.DataBean;

import rx.c_2;

/**
 * Model contract with a single call returning a c_2 of DataBean.
 */
public interface DataModel extends IMvpModel {
   c_2<DataBean> fetchData();
}
