// Stand-in for the in-app billing service: marker for consume-finished listeners (no methods).
package billing;

public interface OnConsumeFinishedListener {
}
