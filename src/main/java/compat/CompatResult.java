package compat;

/**
 * Other statuses: -2 means not installed, -3 means this app is older than the package requires.
 * label is the package's application label.
 */
public final  class CompatResult{
	
	 /**
     * 适配的 状态
     * -1:最低版本适配,不满足下限版本
     * 0：非兼容版本的适配
     */
    public int status;

    /**被适配的app名字*/
    public String label;
}
