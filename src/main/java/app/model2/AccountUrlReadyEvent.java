package app.model2;

/**
 * 账户页的图片地址已就绪，AccountFragment 收到后刷新头像与背景。
 */
public class AccountUrlReadyEvent {
}
