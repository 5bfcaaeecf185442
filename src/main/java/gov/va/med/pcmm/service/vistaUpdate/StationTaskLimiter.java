package gov.va.med.pcmm.service.vistaUpdate;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/** Bounds how many tasks of one type run at once for each station. */
@Service
public class StationTaskLimiter {

	public enum LimitedTaskType {
		PROCESS_VISTA_PATIENT_EVENT
	}

	public static final class StationTask {
		private final String slotKey;

		private StationTask(String slotKey) {
			this.slotKey = slotKey;
		}
	}

	@Value("${stationTaskLimiter.maxTasksPerStation}")
	private int maxTasksPerStation;

	/**
	 * Guarded by the synchronized methods, since a HashMap is not thread-safe on its own.
	 */
	private final Map<String, Integer> runningTasks = new HashMap<>();

	/** A slot for the task, or null when the station already runs the most tasks of that type. */
	public synchronized StationTask startTask(String stationNumber, String description, LimitedTaskType type) {
		// One count per type and station; for example, station "123" gives
		// PROCESS_VISTA_PATIENT_EVENT:123.
		String slotKey = type + ":" + stationNumber;
		int running = runningTasks.getOrDefault(slotKey, 0);
		// With a limit of 0 or less, no task ever starts.
		if (running >= maxTasksPerStation) {
			return null;
		}
		runningTasks.put(slotKey, running + 1);
		return new StationTask(slotKey);
	}

	public synchronized void taskCompleted(StationTask task) {
		// Each slot from startTask is meant to be completed once; a count that falls to 0 stays in
		// the map as 0.
		runningTasks.merge(task.slotKey, -1, Integer::sum);
	}
}
