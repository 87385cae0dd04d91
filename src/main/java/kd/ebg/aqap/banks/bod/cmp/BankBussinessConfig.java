package kd.ebg.aqap.banks.bod.cmp;

import kd.ebg.egf.common.context.RequestContextUtils;

public class BankBussinessConfig {

    /**
     * The 项目编码 that the platform holds for the account, as the bank parameter
     * projectNo.{accNo}; empty when it is not set.
     */
    public static String getProjectNo(String accNo) {
        String projectNo = RequestContextUtils.getBankParameterValue("projectNo." + accNo);
        return projectNo == null ? "" : projectNo;
    }
}
