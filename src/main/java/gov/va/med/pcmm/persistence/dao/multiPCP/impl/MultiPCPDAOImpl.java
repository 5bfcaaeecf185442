/*
 * Spring repository for MultiPCP. It supplies the entity class, so the base DAO's find and
 * saveOrUpdate act on MultiPCP rows.
 */
package gov.va.med.pcmm.persistence.dao.multiPCP.impl;

import gov.va.med.pcmm.model.multiPCP.MultiPCP;
import gov.va.med.pcmm.persistence.dao.multiPCP.MultiPCPDAO;
import gov.va.med.pcmm.persistence.dao.impl.AbstractPCMMDAOImpl;

import org.springframework.stereotype.Repository;

@Repository
public class MultiPCPDAOImpl extends AbstractPCMMDAOImpl<MultiPCP> implements MultiPCPDAO {

	public MultiPCPDAOImpl() {
		super(MultiPCP.class);
	}
}
