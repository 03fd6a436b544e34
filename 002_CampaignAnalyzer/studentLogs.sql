-- Schema of the SQL tool's database, in the column order of its statements.
CREATE DATABASE IF NOT EXISTS studentLogs;
USE studentLogs;
CREATE TABLE IF NOT EXISTS studentTable (
  name VARCHAR(100) NOT NULL,
  quarter VARCHAR(40) NOT NULL,
  class VARCHAR(40) NOT NULL
);
CREATE TABLE IF NOT EXISTS studentRecords (
  name VARCHAR(100) NOT NULL,
  quarter VARCHAR(40) NOT NULL,
  scenario VARCHAR(100) NOT NULL,
  progress VARCHAR(100) NOT NULL,
  games INT NOT NULL,
  minutes INT NOT NULL,
  started VARCHAR(14) NOT NULL,
  ended VARCHAR(14) NOT NULL
);
