// Starts the real Parse Server (from the npm registry) for the app, on the local PostgreSQL that
// start.sh runs: the application id and server URL are the ones AppConfig names. The master key
// comes from the environment and, by Parse Server's default, works only from this machine.
const { ParseServer } = require('parse-server');

ParseServer.startApp({
  appId: 'trimetgo',
  masterKey: process.env.PARSE_MASTER_KEY,
  databaseURI: process.env.PARSE_DATABASE_URI,
  serverURL: 'http://localhost:1337/parse',
  mountPath: '/parse',
  port: 1337,
  logLevel: 'error',
});
