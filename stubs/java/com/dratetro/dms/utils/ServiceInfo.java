/* Stand-in for the maker's com.dratetro.dms.utils ServiceInfo (not available): an installed service, with its input
   parameters (values = defaults) and its output parameters. */
package com.dratetro.dms.utils;

public class ServiceInfo
{
	public String iName = "";
	public String iUIName = "";
	public String iVersion = "";
	public String iManufacturer = "";
	public String iUIDescription = "";
	public ParameterList iParameters = new ParameterList();
	public ParameterList iOutputs = new ParameterList();

	public String getName() { return iName; }
	public String getUIName() { return iUIName; }
	public String getVersion() { return iVersion; }
	public String getManufacturer() { return iManufacturer; }
	public String getUIDescription() { return iUIDescription; }
	public ParameterList getParameters() { return iParameters; }
	public ParameterList getOutputs() { return iOutputs; }

	/** Makes this service a copy of other (the parameter lists deep). */
	public void set(ServiceInfo other)
	{
		iName = other.iName;
		iUIName = other.iUIName;
		iVersion = other.iVersion;
		iManufacturer = other.iManufacturer;
		iUIDescription = other.iUIDescription;
		iParameters = other.iParameters.copy();
		iOutputs = other.iOutputs.copy();
	}
}
