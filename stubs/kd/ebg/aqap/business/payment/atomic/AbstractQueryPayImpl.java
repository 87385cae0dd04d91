// Stand-in for the payment platform: a query channel reads the bank's reply as a pay channel does.
package kd.ebg.aqap.business.payment.atomic;

public abstract class AbstractQueryPayImpl extends AbstractPayImpl {
}
