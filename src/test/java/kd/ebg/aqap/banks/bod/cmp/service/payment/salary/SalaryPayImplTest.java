/*
 * Runs SalaryPayImpl and QuerySalaryPayImpl against the BankFrontEnd server on a local port, with
 * the settings held in system properties. The local batch helper builds 100.00 payments with
 * bankRefID 1, 2 and so on, and lets SalaryPayExample.batch stamp them. Each test sends through
 * SalaryPayExample.send and checks the payments' states in order. One server, with its stored
 * files and batches, serves all tests, so per-batch file names from Sequence ids keep the tests
 * apart.
 */
package kd.ebg.aqap.banks.bod.cmp.service.payment.salary;

import static kd.ebg.aqap.common.entity.biz.status.PaymentState.*;
import static org.junit.Assert.*;

import java.math.BigDecimal;
import java.net.ServerSocket;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import bank.BankFrontEnd;
import kd.ebg.aqap.banks.bod.cmp.SalaryPayExample;
import kd.ebg.aqap.banks.bod.cmp.service.QueryPayProxyDownload;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SalaryPayImplTest {
    private static ServerSocket bank;
    private final SalaryPayImpl pay = new SalaryPayImpl();
    private final QuerySalaryPayImpl query = new QuerySalaryPayImpl();

    @BeforeClass
    public static void startBank() throws Exception {
        // Port 0 lets the system pick a free port, which is then published as the "port" setting.
        bank = BankFrontEnd.start(0);
        // The properties can be set after the server starts, because its thread reads the charset
        // anew for each connection.
        System.setProperty("charset", "GBK");
        System.setProperty("host", "localhost");
        System.setProperty("port", String.valueOf(bank.getLocalPort()));
        System.setProperty("payAccNo", "900");
        // The project number is keyed to payAccNo 900; the pack test uses account 901 to get the
        // missing-project error.
        System.setProperty("projectNo.900", "P1");
    }

    @AfterClass
    public static void stopBank() throws Exception {
        bank.close();
    }

    private static BankPayRequest batch(String... accounts) {
        List<PaymentInfo> paymentInfos = new ArrayList<>();
        for (String account : accounts) {
            PaymentInfo paymentInfo = new PaymentInfo();
            paymentInfo.setSubBizType("pay_for_salary");
            paymentInfo.setUse("工资");
            paymentInfo.setIncomeAccNo(account);
            paymentInfo.setIncomeAccName("张" + account);
            paymentInfo.setAmount(new BigDecimal("100.00"));
            paymentInfo.setExplanation("薪");
            paymentInfo.setSubmitSuccessTime(LocalDateTime.now());
            paymentInfo.setBankRefID(String.valueOf(paymentInfos.size() + 1));
            paymentInfos.add(paymentInfo);
        }
        return SalaryPayExample.batch(paymentInfos);
    }

    /**
     * Only as many states as payments are compared: a two-payment batch checks SUCCESS and FAIL
     * and ignores the rest. A null state means that payment's state was never set.
     */
    private static void assertStates(BankPayRequest request, PaymentState... states) {
        for (int i = 0; i < request.getPaymentInfos().size(); i++) {
            assertEquals(states[i], request.getPaymentInfos().get(i).getPaymentState());
        }
    }

    @Test
    public void paysABatchWithItsDetailFile() throws Exception {
        // Account "x2" has a non-digit, which the server fails, yet both payments read SUBMITED
        // right after pay.
        BankPayRequest request = batch("1", "x2");
        SalaryPayExample.send(pay, request);
        assertStates(request, SUBMITED, SUBMITED);
        // Downloads the detail file that pack uploaded for this batch id. Its header
        // acno|acname|amt|postscript| is followed by one row per payment.
        String fileName = "salary_pay_" + request.getPaymentInfos().get(0).getBankBatchSeqId() + ".txt";
        assertEquals("acno|acname|amt|postscript|1|张1|100.00|薪|x2|张x2|100.00|薪|", new QueryPayProxyDownload().doBiz(fileName));
    }

    @Test
    public void queriesResultsInlineAndFromTheResultFile() throws Exception {
        // The two-payment batch comes back inline (at most three records) and the four-payment
        // batch comes back through a result file, so both reply paths are checked.
        for (BankPayRequest request : List.of(batch("1", "x2"), batch("1", "x2", "3", "4"))) {
            SalaryPayExample.send(pay, request);
            SalaryPayExample.send(query, request);
            assertStates(request, SUCCESS, FAIL, SUCCESS, SUCCESS);
        }
    }

    @Test
    public void refusedBatchLeavesPaymentsUnknown() throws Exception {
        BankPayRequest request = batch("1");
        // The test expects this total to go out as the batch amount, so a total of 1 against one
        // 100.00 row makes the bank refuse the batch.
        request.getPaymentInfos().get(0).setTotalAmount(BigDecimal.ONE);
        SalaryPayExample.send(pay, request);
        assertStates(request, UNKNOWN);
    }

    @Test
    public void matchesSalaryPaymentsIgnoringTheTypeCase() {
        PaymentInfo paymentInfo = batch("1").getPaymentInfos().get(0);
        // The sub-business type matches in upper case too, but the use "货款" is expected not to
        // match.
        paymentInfo.setSubBizType("PAY_FOR_SALARY");
        assertTrue(pay.match(paymentInfo));
        paymentInfo.setUse("货款");
        assertFalse(pay.match(paymentInfo));
    }

    @Test
    public void packStopsWithoutProjectNoOrWithARefusedUpload() {
        BankPayRequest request = batch("1");
        // The first pack uploads the detail file. Packing the same request again reuses the file
        // name, which the server reports as already uploaded, so pack throws.
        pay.pack(request);
        assertEquals("上传文件请求失败。", assertThrows(RuntimeException.class, () -> pay.pack(request)).getMessage());
        BankPayRequest other = new BankPayRequest("901", request.getPaymentInfos());
        assertTrue(assertThrows(RuntimeException.class, () -> pay.pack(other)).getMessage().startsWith("项目编号信息必填"));
    }

    /**
     * Builds a minimal query reply: head code and file_flag, then a body with record_num,
     * field_num 12, and a serial_record that starts with twelve "h|" header fields.
     */
    private static String reply(String code, String fileFlag, int recordNum, String... records) {
        return "<root><head><ret_code>" + code + "</ret_code><file_flag>" + fileFlag + "</file_flag></head><body><record_num>"
                + recordNum + "</record_num><field_num>12</field_num><serial_record>" + "h|".repeat(12)
                + String.join("", records) + "</serial_record></body></root>";
    }

    // 12 fields: stat, seq, name at +6, amount at +8, message at +10
    private static String record(String stat, String seq, String name, String amount) {
        // For example, record("3","1","张1","100") gives "3|1|||||张1||100||msg||", which is twelve
        // fields, each ending in "|".
        return stat + "|" + seq + "|||||" + name + "||" + amount + "||msg||";
    }

    @Test
    public void queryReplyRules() {
        BankPayRequest request = batch("1", "2", "3", "4");
        // A head code of "1", and a code of "0" with record_num 0, are both expected to throw.
        assertThrows(RuntimeException.class, () -> query.parse(request, reply("1", "0", 1)));
        assertThrows(RuntimeException.class, () -> query.parse(request, reply("0", "0", 0)));
        // With file_flag "2", even a stat-9 record leaves every state unset.
        query.parse(request, reply("0", "2", 1, record("9", "1", "张1", "100")));
        assertStates(request, null, null, null, null);
        // Stat 3 is expected to give SUBMITED and stat 5 UNKNOWN, and "100.0" still matches
        // 100.00. The records whose name (李3) or amount (99) differ from their payment leave it
        // untouched.
        query.parse(request, reply("0", "0", 4, record("3", "1", "张1", "100"), record("5", "2", "张2", "100.0"),
                record("9", "3", "李3", "100"), record("9", "4", "张4", "99")));
        assertStates(request, SUBMITED, UNKNOWN, null, null);
    }
}
