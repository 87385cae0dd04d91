// Stand-in for the payment platform.
package kd.ebg.aqap.business.payment.atomic;

public abstract class AbstractQueryPayImpl extends AbstractPayImpl {
}
