/*
 * Data access for Alert entities with just the shared find and save.
 */
package gov.va.med.pcmm.persistence.dao.alert;

import gov.va.med.pcmm.model.alert.Alert;
import gov.va.med.pcmm.persistence.dao.PCMMDAO;

public interface AlertDAO extends PCMMDAO<Alert> {
}
