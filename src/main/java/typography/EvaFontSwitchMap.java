package typography;
