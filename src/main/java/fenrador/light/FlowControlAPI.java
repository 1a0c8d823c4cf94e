package fenrador.light;

public interface FlowControlAPI {

	double getWindowSize();	// Testare
	int getWindowSizeInt();	// Testare
	int getMaxAllowedWindowSize();
	
	void setWindowSize(int size);
	
	int getAcceptedPackets();
	EnumFlowPenalty getPenalty();
}
