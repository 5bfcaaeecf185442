/*
 * Spring repository for Institution. It supplies the entity class, so the base DAO's find and
 * saveOrUpdate act on institutions.
 */
package gov.va.med.pcmm.persistence.dao.lookup.sds.impl;

import gov.va.med.pcmm.model.lookup.sds.Institution;
import gov.va.med.pcmm.persistence.dao.lookup.sds.InstitutionDAO;
import gov.va.med.pcmm.persistence.dao.impl.AbstractPCMMDAOImpl;

import org.springframework.stereotype.Repository;

@Repository
public class InstitutionDAOImpl extends AbstractPCMMDAOImpl<Institution> implements InstitutionDAO {

	public InstitutionDAOImpl() {
		super(Institution.class);
	}
}
