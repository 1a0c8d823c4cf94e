/*
 * The view of a flow that a flow controller gets: window size access, last accepted count and
 * penalty mode.
 */
package fenrador.light;

public interface FlowControlAPI {

	double getWindowSize();
	int getWindowSizeInt();
	int getMaxAllowedWindowSize();
	
	void setWindowSize(int size);
	
	int getAcceptedPackets();
	EnumFlowPenalty getPenalty();
}
