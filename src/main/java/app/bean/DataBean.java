package app.bean;

/**
 * What DataModel.fetchData emits.
 */
public class DataBean {
}
