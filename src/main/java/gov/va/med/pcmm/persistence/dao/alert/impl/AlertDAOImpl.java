/*
 * Spring repository for Alert. Passing Alert.class to the base class is what lets its find by id
 * load the right entity type.
 */
package gov.va.med.pcmm.persistence.dao.alert.impl;

import gov.va.med.pcmm.model.alert.Alert;
import gov.va.med.pcmm.persistence.dao.alert.AlertDAO;
import gov.va.med.pcmm.persistence.dao.impl.AbstractPCMMDAOImpl;

import org.springframework.stereotype.Repository;

@Repository
public class AlertDAOImpl extends AbstractPCMMDAOImpl<Alert> implements AlertDAO {

	public AlertDAOImpl() {
		super(Alert.class);
	}
}
