package com.prirorix.app.utils.transition;

/**
 * 把所有操作转交给内部FragmentTransaction的事务
 */
public class FragmentTransactionCompat extends FragmentTransactionDelegate{

}
