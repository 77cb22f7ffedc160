/*
 * Tests the cash-back screens: the balance and its records, adding a record, choosing a payout
 * method, and the Alipay withdrawal form. Most tests create a new user, file claims and have
 * ApiStub review them, so the balance is known; for example, a claim reviewed with "50.00" and "5"
 * gives that money and score. open() enters from the centre and waits for the balance, and
 * zhifubao() starts the form and waits for its cap in tvMax.
 */
package com.work.moman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import apistub.ApiStub;

import com.work.moman.tools.NetConnect;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class CenterCashTest extends CentreTest {
	/** From the personal centre's 消费返利, as the app opens it. */
	private static CenterCashActivity open() {
		CenterCashActivity cash = openFromCentre(R.id.llCash, CenterCashActivity.class);
		// tvMoney is empty until the balance loads, so non-empty text marks the screen as ready.
		waitFor("the balance", () -> text(cash, R.id.tvMoney).length() > 0);
		return cash;
	}

	private static CenterCashZhifubaoActivity zhifubao() {
		CenterCashZhifubaoActivity zhifubao = start(CenterCashZhifubaoActivity.class);
		waitFor("the cap", () -> text(zhifubao, R.id.tvMax).length() > 0);
		return zhifubao;
	}

	private static TextView cell(Activity cash, int position, int id) {
		return (TextView) row(list(cash, R.id.lv), position).findViewById(id);
	}

	/**
	 * Text and colour are compared together because the status and cash-back cells show their
	 * state through both.
	 */
	private static void assertCell(String text, int colour, TextView cell) {
		assertEquals(text, cell.getText().toString());
		assertEquals(colour, cell.getCurrentTextColor());
	}

	@Test
	public void CASH_1_balanceAndRecords() {
		String me = newUser();
		claim("1000");
		claim("2000");
		claim("3000");
		// Claims are reviewed by their order, starting with 1. The first is paid and the second
		// refused, while the third stays under review. The list shows the newest first, so row 0
		// is 3000 and row 2 is 1000.
		ApiStub.reviewCash(me, "1", "50.00", "5");
		ApiStub.reviewCash(me, "2", "0.00", "0");
		CenterCashActivity cash = open();
		assertEquals("50.00", text(cash, R.id.tvMoney));
		assertEquals("5", text(cash, R.id.tvScore));
		assertEquals(3, list(cash, R.id.lv).getCount());
		assertEquals("3000", cell(cash, 0, R.id.tvConsume).getText().toString());
		assertCell("审核中", Color.parseColor("#FF0BA10B"), cell(cash, 0, R.id.tvStatus));
		// A record under review shows 审核中 in place of its cash-back amount.
		assertCell("审核中", Color.parseColor("#FF0BA10B"), cell(cash, 0, R.id.tvFanli));
		assertCell("已拒绝", Color.parseColor("#FFD60404"), cell(cash, 1, R.id.tvStatus));
		assertCell("已返现", Color.parseColor("#FFF2497F"), cell(cash, 2, R.id.tvStatus));
		assertCell("50.00", Color.parseColor("#FFF2497F"), cell(cash, 2, R.id.tvFanli));
		assertEquals("5", cell(cash, 2, R.id.tvScore).getText().toString());
	}

	@Test
	public void CASH_2_theNextPageIsAppended() {
		newUser();
		for (int i = 1; i <= 11; i++)
			claim("" + i);
		CenterCashActivity cash = open();
		ListView lv = list(cash, R.id.lv);
		loadsMore(cash, lv, 10, () -> scrollToEnd(lv));
		assertEquals(11, lv.getCount());
		// Eleven claims, 1 to 11, give a first page of the ten newest; the appended eleventh row
		// is the oldest, claim 1.
		assertEquals("1", cell(cash, 10, R.id.tvConsume).getText().toString());
	}

	@Test
	public void CASH_3_addARecord() {
		signIn("lily", "123456");
		CenterCashActivity cash = open();
		click(cash, R.id.llSide);
		follow(cash, CenterCashNewActivity.class);
	}

	@Test
	public void CASH_4_withdraw() {
		signIn("lily", "123456");
		CenterCashActivity cash = open();
		click(cash, R.id.tvGet);
		follow(cash, CenterCashSelectorActivity.class);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // as the screens are drawn
	public void CASHN_1_theReceiptPhoto() throws Exception {
		signIn("lily", "123456");
		CenterCashNewActivity add = start(CenterCashNewActivity.class);
		pickPicture(add, R.id.ivPic, R.id.tvAblum, 40, true);
		assertNotNull(add.bmpUpload);
		// The picked bitmap is the one the preview shows. A second pick made with false clears
		// bmpUpload and brings back image13.
		assertSame(add.bmpUpload, ((BitmapDrawable) ((ImageView) add.findViewById(R.id.ivPic)).getDrawable()).getBitmap());
		pickPicture(add, R.id.ivPic, R.id.tvAblum, 40, false);
		assertNull(add.bmpUpload);
		assertEquals(R.drawable.image13, drawable(add, R.id.ivPic));
	}

	@Test
	public void CASHN_2_aNewRecordAwaitsReview() {
		newUser();
		CenterCashActivity cash = open();
		click(cash, R.id.llSide);
		CenterCashNewActivity add = follow(cash, CenterCashNewActivity.class);
		type(add, R.id.edName, "王小丽");
		type(add, R.id.edTel, "13700771234");
		type(add, R.id.edDate, "2014-03-20");
		type(add, R.id.edCash, "2500");
		click(add, R.id.tvPost);
		assertEquals("消费添加成功，请耐心等待审核~", message("the answer"));
		press(AlertDialog.BUTTON_NEGATIVE); // 知道了
		assertTrue(add.isFinishing());
		CenterCashActivity again = open();
		// The new record appears as the user's only row, still under review.
		waitFor("the record", () -> list(again, R.id.lv).getCount() == 1);
		assertEquals("2500", cell(again, 0, R.id.tvConsume).getText().toString());
		assertEquals("审核中", cell(again, 0, R.id.tvStatus).getText().toString());
	}

	@Test
	public void CASHS_1_alipay() {
		signIn("lily", "123456");
		CenterCashSelectorActivity selector = start(CenterCashSelectorActivity.class);
		click(selector, R.id.llZhifubao);
		follow(selector, CenterCashZhifubaoActivity.class);
	}

	@Test
	public void CASHZ_1_2_aSavedAccountFillsTheForm() {
		String me = newUser();
		claim("8000");
		ApiStub.reviewCash(me, "1", "400.00", "40");
		// A first withdrawal of 100 to this account saves it, so the account picker lists it. The
		// cap reads 500 here, as it also does in the mistakes test, where the balance is only 40.
		withdraw("100", "centre@alipay.example");
		CenterCashZhifubaoActivity zhifubao = zhifubao();
		assertEquals("500", text(zhifubao, R.id.tvMax));
		click(zhifubao, R.id.ivSelect);
		ListView accounts = (ListView) popup().findViewById(R.id.lv);
		assertEquals(1, accounts.getCount());
		assertEquals("centre@alipay.example", text(row(accounts, 0), R.id.tv));
		clickItem(accounts, 0);
		assertEquals("centre@alipay.example", text(zhifubao, R.id.edAccount));
		assertNull(popup());
	}

	@Test
	public void CASHZ_3_aWithdrawal() {
		String me = newUser();
		claim("8000");
		ApiStub.reviewCash(me, "1", "400.00", "40");
		CenterCashZhifubaoActivity zhifubao = zhifubao();
		type(zhifubao, R.id.edPrice, "300");
		type(zhifubao, R.id.edAccount, "centre@alipay.example");
		click(zhifubao, R.id.tvPost);
		assertEquals("支付宝提现成功~", message("the answer"));
		press(AlertDialog.BUTTON_NEGATIVE); // 知道了
		assertTrue(zhifubao.isFinishing());
		// 400.00 less the 300 withdrawn leaves 100.00 on the balance screen.
		assertEquals("100.00", text(open(), R.id.tvMoney));
	}

	/** The form's checks, in the code's order, and the server's refusal of more than the balance. */
	@Test
	public void CASHZ_3_mistakesAreRefused() {
		String me = newUser();
		claim("800");
		ApiStub.reviewCash(me, "1", "40.00", "4");
		CenterCashZhifubaoActivity zhifubao = zhifubao();
		// Trace of the checks: empty fields first; then 501 is over the 500 cap; 50 with no
		// account is still incomplete; finally a full form reaches the server, which refuses 50
		// against a balance of 40.00.
		assertEquals("请填写完整", tap(zhifubao));
		type(zhifubao, R.id.edPrice, "501");
		assertEquals("你的提现额度不能超过500", tap(zhifubao));
		type(zhifubao, R.id.edPrice, "50");
		assertEquals("请填写完整", tap(zhifubao));
		type(zhifubao, R.id.edAccount, "centre@alipay.example");
		// Dialogs are reset so that message() reads the server's answer rather than the last form
		// hint.
		ShadowDialog.reset();
		click(zhifubao, R.id.tvPost);
		assertEquals("你的提现余额没有那么多", message("the refusal"));
		assertFalse(zhifubao.isFinishing());
	}

	/** 提现 tapped before the cap has come: the server checks the amount. */
	@Test
	public void CASHZ_3_aTapBeforeTheCapHasCome() {
		newUser();
		// The form is filled in and sent while this thread holds the NetConnect instance's
		// monitor. The new user has no cash-back, so the answer that follows is the server's
		// refusal.
		synchronized (NetConnect.getInstance()) { // the cap is still on its way
			CenterCashZhifubaoActivity zhifubao = start(CenterCashZhifubaoActivity.class);
			type(zhifubao, R.id.edPrice, "50");
			type(zhifubao, R.id.edAccount, "centre@alipay.example");
			click(zhifubao, R.id.tvPost);
		}
		assertEquals("你的提现余额没有那么多", message("the refusal"));
	}

	/** Taps 提现 and returns what the screen says at once. */
	private static String tap(Activity zhifubao) {
		// Resetting first makes dialog() return only what this tap shows.
		ShadowDialog.reset();
		click(zhifubao, R.id.tvPost);
		return dialog();
	}
}
